/*
 * A Swing panel that shows the control points linking two panorama pages in a three-column table
 * (row number, point on the first page, point on the second) and lets the user step through page
 * pairs. rebuildPoints fills two lists of page-index pairs: every pair that can be linked, and
 * only those with too few points. The mode combo chooses which list the previous and next buttons
 * walk. Each step sends the chosen pair to the session's renderer through setIndices. Property
 * events from the renderer, received once registerListeners has run, reload the table or update
 * single rows. The panorama field, the two lists and their saved positions are state shared by all
 * of these paths.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.Vec2;
import com.ixnelix.panoweaver.language.Translatable;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.model.FlaggedRegion;
import com.ixnelix.panoweaver.model.ObjectGroup;
import com.ixnelix.panoweaver.model.PairRegistry;
import com.ixnelix.panoweaver.model.PanoPage;
import com.ixnelix.panoweaver.resource.Icons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class PointListPanel
	extends JPanel
	implements Labeled, Translatable, PropertyChangeListener
{
	/**
	 * Values for selectMode: MODE_ALL picks combo index 0, which walks allPoints; any other value
	 * picks index 1, which walks pairPoints.
	 */
	public static final int MODE_ALL      = 0;
	public static final int MODE_SELECTED = 1;
	
	private VerticalFlowLayout layout=new VerticalFlowLayout();
	private BorderLayout borderLayout=new BorderLayout();
	private FlowLayout buttonLayout=new FlowLayout();

	/**
	 * The group of points the table currently shows, set by the reload branch of propertyChange.
	 * It stays null until the first reload, and until then the add, remove, move and select
	 * branches return at once.
	 */
	ObjectGroup panorama;
	
	/**
	 * Page-index pairs as Point(x, y) for every linkable pair. allPointIndex is the position last
	 * selected in it and is reset to -1 by rebuildPoints.
	 */
	Vector allPoints=new Vector();
	int allPointIndex;
	/**
	 * The subset of pairs found to have too few control points. pairPointIndex is its saved
	 * position, with the same -1 reset.
	 */
	Vector pairPoints=new Vector();
	int pairPointIndex;
	
	JToolBar    toolBar=new JToolBar();
	JComboBox   modeCombo=new JComboBox();
	private JPanel contentPanel=new JPanel();
	JScrollPane tableScroll=new JScrollPane();
	private JPanel buttonPanel=new JPanel();
	JButton     previousButton=new JButton();
	JButton     nextButton=new JButton();
	JSeparator  separator=new JSeparator();
	JButton     deleteButton=new JButton();
	
	MutableText allPointsItem=new MutableText();
	MutableText pairPointsItem=new MutableText();
	
	JTable table;
	/**
	 * The column identifiers. table.getColumn looks columns up by these same objects, so this
	 * array must be used both for setColumnIdentifiers and for every lookup.
	 */
	Object columnNames[]={" ",decrypt(""),decrypt("")};
	/**
	 * The model starts with no rows and three columns; rows are added only by propertyChange.
	 */
	DefaultTableModel tableModel=new ColumnEditableTableModel(this,0,3);
	/**
	 * Kept in a field so the move branch can detach it while it writes refreshed cells, keeping
	 * the panel's own updates from reaching it.
	 */
	TableModelListener tableModelListener;
	/**
	 * The one single-selection model the table uses. selectionListener is detached from it around
	 * every selection the code makes itself.
	 */
	DefaultListSelectionModel selectionModel=new DefaultListSelectionModel();
	
	CompositeCellRenderer indexHeaderRenderer=new CompositeCellRenderer();
	CompositeCellRenderer firstPointHeaderRenderer=new CompositeCellRenderer();
	CompositeCellRenderer secondPointHeaderRenderer=new CompositeCellRenderer();
	
	ListSelectionListener selectionListener;
	DefaultTableCellRenderer indexRenderer, pointRenderer;
	ActionListener modeListener;
	/**
	 * Registered on the session rather than the renderer; see registerListeners.
	 */
	PropertyChangeListener propertyListener=new TableStateListener(this);
	
	/**
	 * The steps must run in this order: updateString reads the combo's selected item, which exists
	 * only after initComponents has added the items. Any exception is printed and swallowed, which
	 * can leave a partly built panel.
	 */
	public PointListPanel()
	{
		try
		{
			initComponents();
			initButtonStyles();
			updateString();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//属性变化的回调,在点集发生变化时更新表格中的点。
	public void propertyChange(PropertyChangeEvent e)
	{
		// Dispatches on the property name into five branches: reload for a new page pair, append a
		// point, remove points, refresh a moved point, and follow a selection. Every branch after
		// the first reads the event's old value as a Point of page indices. It ignores the event
		// unless that Point matches the shown group in either order.
		boolean flag;
		CellEditor editor;
		PanoramaSession session=PanoramaSession.getInstance();
		// The session's renderer, a PairRegistry that holds the current first and second page
		// index and the links between pages.
		PairRegistry pairList=PanoramaSession.getInstance().getRenderer(); 
		
		if(e.getPropertyName().equals(decrypt("")))
		{
			//停止单元格的编辑
			editor=table.getColumn(columnNames[1]).getCellEditor();
			if(editor!=null) editor.stopCellEditing();
				
			editor=table.getColumn(columnNames[2]).getCellEditor();
			if(editor!=null) editor.stopCellEditing();
				
			//删除表格中所有的元素
			for(int i = tableModel.getRowCount() - 1;i >= 0;i--)
				tableModel.removeRow(i);
			
			//更新表头中的图片序号
			PanoPage page1 = session.getItem(pairList.getFirstIndex());
			PanoPage page2= session.getItem(pairList.getSecondIndex());
			
			// If either index has no page, the table stays empty and panorama keeps its previous
			// group.
			if (page1==null||page2==null)
			{
				return;
			}

			// Pages whose count is 200 or 201 get a fixed header suffix. Any other page shows its
			// one-based index, so first index 0 shows as 1.
			switch(page1.getCount())
			{
				case 200:
					firstPointHeaderRenderer.setSuffix(decrypt(""));
					break;
				case 201:
					firstPointHeaderRenderer.setSuffix(decrypt(""));
					break;
				default:
					firstPointHeaderRenderer.setSuffix(String.valueOf(pairList.getFirstIndex()+1));
					break;
			}
			
			switch(page2.getCount())
			{
				case 200:
					secondPointHeaderRenderer.setSuffix(decrypt(""));
					break;
				case 201:
					secondPointHeaderRenderer.setSuffix(decrypt(""));
					break;
				default:
					secondPointHeaderRenderer.setSuffix(String.valueOf(pairList.getSecondIndex()+1));
					break;
			}

			// The header renderers change outside any model event, so the header has to be
			// revalidated and repainted explicitly.
			table.getTableHeader().revalidate();
			table.getTableHeader().repaint();
			
			//按照从第一点到第二点的顺序来加载点集
			panorama=pairList.getLink(page1.getCount(),
							 page2.getCount());
			
			int total = panorama.getRegionCount();

			//增加相应的点到表格当中			
			Object[] point={"",null,null};
			for(int i = 0;i < total;i++)
			{
				//跳过不可见的点
				if(panorama.isEnabled(i)==false) continue;
				
				// Both cells carry the region's value as their identity; the later branches find
				// rows by comparing it.
				point[1]=new PointCell(panorama.getStartPoint(i), 
											 panorama.getValue(i));

				point[2]=new PointCell(panorama.getEndPoint(i), 
											 panorama.getValue(i));
				
				tableModel.addRow(point);
			}			
		}
		else 
		if(e.getPropertyName().equals(decrypt("")))
		{
			//增加了点,加到表格末尾并选中
			Point oldPair=(Point)e.getOldValue();

			ObjectGroup panor=this.panorama;
			
			if(panor==null) return;
			
			// Returns only when neither (x, y) nor (y, x) matches the group. For example, a shown
			// group 2→3 accepts events for (2,3) and for (3,2).
			if(panor.getStartIndex()!=oldPair.x||panor.getEndIndex()!=oldPair.y)
			if(panorama.getStartIndex()!=oldPair.y||panor.getEndIndex()!=oldPair.x)
				return;
		
			FlaggedRegion point=(FlaggedRegion)e.getNewValue();

			// Only enabled points are appended, as in the reload.
			flag = point.isEnabled();

			if(flag)
			{
				// The cells get clones of the group's start and end vectors, not the group's own
				// instances.
				Object[] item={"",
							new PointCell((Vec2)panorama.startPointOf(point).clone(), 
											 point.getIdentity()),
							new PointCell((Vec2)panorama.endPointOf(point).clone(), 
											 point.getIdentity())};

				tableModel.addRow(item);
				// The listener is detached so this selection made in code is not handled as a user
				// choice. It is attached again after the scroll.
				selectionModel.removeListSelectionListener(selectionListener);
				int index=this.tableModel.getRowCount()-1;

				selectionModel.setSelectionInterval(index,index);

				// Delete is enabled only while the panel itself is enabled.
				if(this.isEnabled()) deleteButton.setEnabled(true);
				
				table.scrollRectToVisible(table.getCellRect(index,2,true));
				selectionModel.addListSelectionListener(selectionListener);
			}
		}
		else 
		if(e.getPropertyName().equals(decrypt("")))
		{
			//删除了点,重新加载表格或删除对应的行
			Point oldPair=(Point)e.getOldValue();

			ObjectGroup panor=this.panorama;

			if(panor==null) return;		
			
			if(panor.getStartIndex()!=oldPair.x||panor.getEndIndex()!=oldPair.y)
			if(panorama.getStartIndex()!=oldPair.y||panor.getEndIndex()!=oldPair.x)
				return;
		
			// The new value picks one of three cases. A match with the first constant reloads
			// every row, and a match with the second refetches the link and clears the table.
			// Anything else is taken to be a single FlaggedRegion whose row is removed.
			flag = e.getNewValue().equals(decrypt(""));

			if(flag)
			{
				for(int i=tableModel.getRowCount()-1;i>=0;i--)
				{
					tableModel.removeRow(i);
				}
				
				// This reload adds every region, disabled ones included, whereas the first branch
				// skips them.
				int count=panorama.getRegionCount();

				Object[] item={"",null,null};

				for(int i=0;i<count;i++)
				{						
					item[1]=new PointCell(panorama.getStartPoint(i),
									   		   panorama.getValue(i));

					item[2]=new PointCell(panorama.getEndPoint(i),
									   		   panorama.getValue(i));

					tableModel.addRow(item);
				}
			}
			else
			if(e.getNewValue().equals(decrypt("")))
			{
				// The link is fetched again for the same start and end indices, and the table is
				// emptied without being refilled.
				panor=pairList.getLink(panorama.getStartIndex(), 
											panorama.getEndIndex());
				panorama=panor;
				
				for(int i=tableModel.getRowCount()-1;i>=0;i--)
				{
					tableModel.removeRow(i);
				}
			}
			else
			{
				FlaggedRegion point=(FlaggedRegion)e.getNewValue();

				int index=-1;
				
				// Linear search on the identity in column 1; the first matching row wins.
				for(int i=0,j=tableModel.getRowCount();i<j;i++)
				{
					flag = ((PointCell)tableModel.getValueAt(i,1))
									 .getIdentity().equals(point.getIdentity());

					if(flag)
					{
						index=i;
						
						break;
					}
				}

				// When no row matches, nothing is removed.
				if(index!=-1)
					tableModel.removeRow(index);
			}	
		}
		else
		if(e.getPropertyName().equals(decrypt("")))
		{
			//点移动了,应该先找到适当的位置，再调这个位置的元素值
			Point oldPair=(Point)e.getOldValue();

			ObjectGroup panor=this.panorama;

			if(panor==null) return;
			
			if(panor.getStartIndex()!=oldPair.x||panor.getEndIndex()!=oldPair.y)
			if(panorama.getStartIndex()!=oldPair.y||panor.getEndIndex()!=oldPair.x)
				return;
		
			FlaggedRegion point=(FlaggedRegion)e.getNewValue();

			int index=-1;
			
			for(int i=0,j=tableModel.getRowCount();i<j;i++)
			{
				flag = ((PointCell)tableModel.getValueAt(i,1))
								 .getIdentity().equals(point.getIdentity());

				if(flag)
				{
					index=i;

					break;
				}
			}

			if(index!=-1)
			{
				// The listener is detached while both cells are replaced and attached again
				// afterwards. If setValueAt throws, it stays detached.
				tableModel.removeTableModelListener(tableModelListener);				
				tableModel.setValueAt(

					new PointCell(
						(Vec2)panorama.startPointOf(point).clone(),
															point.getIdentity()),
															index,1);								
				
				tableModel.setValueAt(
					
					new PointCell(
						(Vec2)panorama.endPointOf(point).clone(),
															point.getIdentity()),
															index,2);								
				
				tableModel.addTableModelListener(tableModelListener);
			}
		}
		else
		if(e.getPropertyName().equals(decrypt("")))
		{
			//选择改变了,应该先找到改变的位置,并选择这个位置
			Point oldPair=(Point)e.getOldValue();
			
			ObjectGroup panor=this.panorama;
			
			if(panor==null)
				return;
			
			if(panor.getStartIndex()!=oldPair.x||panor.getEndIndex()!=oldPair.y)
			if(panorama.getStartIndex()!=oldPair.y||panor.getEndIndex()!=oldPair.x)
				return;

			FlaggedRegion point=(FlaggedRegion)e.getNewValue();
			// A null new value means no point is selected, so the table selection is cleared.
			if(point!=null)
			{
				int index=-1;
				for(int i=0,j=tableModel.getRowCount();i<j;i++)
				{
					flag = ((PointCell)tableModel.getValueAt(i,1)).
						getIdentity().equals(point.getIdentity());
					if(flag)
					{
						index=i;
						break;
					}
				}
	
				// A point with no row here also clears the selection.
				if(index==-1)
				{
					selectionModel.clearSelection();
				}
				else
				if(index!=table.getSelectedRow())
				{
					// Runs only when the found row differs from the current selection. If the row
					// is already selected, the selection, the scroll position and the delete
					// button are left as they are.
					selectionModel.removeListSelectionListener(selectionListener);					
					selectionModel.setSelectionInterval(index,index);
					table.scrollRectToVisible(
						table.getCellRect(index,2,true));
					selectionModel.addListSelectionListener(selectionListener);	
					
					flag=isEnabled();
				
					if(flag)
					{
						if(index!=-1)
							deleteButton.setEnabled(true);
						else deleteButton.setEnabled(false);
					}
				}
			}
			else
			{
				selectionModel.clearSelection();				
			}
		}
	}
	
	/**
	 * Five renderer property names are routed to propertyChange and four session names to
	 * propertyListener. Until this runs, the table does not follow changes.
	 */
	public void registerListeners(PanoramaSession session)
	{
		session.getRenderer().addChangeListener(
			decrypt(""),this);
			
		session.getRenderer().addChangeListener(
			decrypt(""),this);
			
		session.getRenderer().addChangeListener(
			decrypt(""),this);
			
		session.getRenderer().addChangeListener(
			decrypt(""),this);
			
		session.getRenderer().addChangeListener(
			decrypt(""),this);
			
		session.addChangeListener(
			decrypt(""),propertyListener);

		session.addChangeListener(
			decrypt(""),propertyListener);
			
		session.addChangeListener(
			decrypt(""),propertyListener);

		session.addChangeListener(
			decrypt(""),propertyListener);
	}

	/**
	 * Always reports ready; the panel has no precondition to check.
	 */
	public boolean isReady()
	{
		return true;
	}
		
	/**
	 * The caption text comes from LanguageManager.
	 */
	public String	getCaption()
	{
		return LanguageManager.getText(decrypt(""));
	}

	//更新组件上显示的文字。
	public void updateString()
	{
		// The minimum size is fixed to the preferred size before the texts change, so it reflects
		// the previous texts.
		this.setMinimumSize(this.getPreferredSize());

		this.allPointsItem.setText(LanguageManager.getText(decrypt("")));		
		this.pairPointsItem.setText(LanguageManager.getText(decrypt("")));		
		// The combo's tooltip mirrors the selected item's text, which requires a selected item.
		this.modeCombo.setToolTipText(modeCombo.getSelectedItem().toString());		
		this.previousButton.setToolTipText(LanguageManager.getText(decrypt("")));		
		this.nextButton.setToolTipText(LanguageManager.getText(decrypt("")));	
		this.deleteButton.setToolTipText(LanguageManager.getText(decrypt("")));	
		
		// Only the header prefixes are set here; propertyChange sets the suffixes.
		this.firstPointHeaderRenderer.setPrefix(LanguageManager.getText(decrypt("")));		
		this.secondPointHeaderRenderer.setPrefix(LanguageManager.getText(decrypt("")));
	}
	
	//重新建立所有点对的列表和控制点不足的点对列表
	public void rebuildPoints()
	{
		// Both lists are cleared and both positions reset to -1, so the next selectCurrent starts
		// at entry 0.
		boolean flag = false;
		
		allPoints.clear();
		allPointIndex=-1;		
		pairPoints.clear();
		pairPointIndex=-1;
		
		PanoramaSession session=PanoramaSession.getInstance();
		// With no session, the combo is reset to index 0 while its listener is detached, then
		// disabled. The navigation buttons are turned off.
		if(session==null)
		{
			modeCombo.removeActionListener(modeListener);
			modeCombo.setSelectedIndex(0);
			modeCombo.setEnabled(false);
			modeCombo.addActionListener(modeListener);
			
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			return;
		}

		PairRegistry pairList=session.getRenderer();

		// The RenderConfig supplies the page count and the start and end modes used below.
		RenderConfig listener=session.createListener();
		
		int count=listener.getCount();

		//相邻的图片组成点对,最后一张与第一张相连
		for(int i=0;i<count;i++)
		{
			if(i!=count-1)
				allPoints.add(new Point(i,i+1));	
			else allPoints.add(new Point(i,0));				
		}

		// With two pages only (0,1) is checked. Start points are counted left and right of page
		// 0's view origin x, and the pair is flagged unless both sides reach 3. A group of 6 or
		// fewer regions is never counted and is always flagged; 7 regions with 2 left and 5 right
		// are flagged too.
		if(count==2)
		{
			//两张图片时,检查起点在基准位置两侧是否各有至少3个
			PanoPage page1=session.getItem(0);
			PanoPage page2=session.getItem(1);

			ObjectGroup panorama=pairList.getLink(page1.getCount(),
														   page2.getCount());
			
			double pt1x = page1.getViewParams().getOrigin().getX();
			
			int leftCount=0;
			int rightCount=0;
			
			int size =panorama.getRegionCount();
			
			if(size>6)
				for(int i=0;i<size;i++)
				{
					double ptx = panorama.getStartPoint(i).getX();
					
					if(ptx<pt1x)
					{
						leftCount++;
					}
					else 
					{
						rightCount++;
					}
					
					// Counting stops early once both sides have reached 3.
					if(leftCount>=3&&rightCount>=3) break;
				}
			
			if(leftCount<3||rightCount<3)
				pairPoints.add(new Point(0,1));
		}
		else //记录控制点少于3个的相邻点对
		{
			// Otherwise each neighbouring pair, including the wrap from the last page to page 0,
			// is flagged when its link has fewer than 3 regions.
			for(int i=0;i<count;i++)
				if(i!=count-1)
				{
					ObjectGroup panorama=pairList.getLink(
								session.getItem(i).getCount(),
								session.getItem(i+1).getCount());
					
					if(panorama.getRegionCount()<3)
					{
						this.pairPoints.add(new Point(i,i+1));
					}
				}
				else
				{
					ObjectGroup panorama=pairList.getLink(
								session.getItem(i).getCount(),
								session.getItem(0).getCount());
					
					if(panorama.getRegionCount()<3)
					{
						this.pairPoints.add(new Point(i,0));
					}
				}
		}
		
		// With a positive start mode, the page at index count is paired with each regular page. A
		// pair is flagged when it has fewer than 3 regions and getCurrentIndex plus getState is
		// nonzero.
		if(listener.getStartMode()>0)
		{
			for(int i=0;i<count;i++)
				allPoints.add(new Point(count,i));

			for(int i=0;i<count;i++)
			{
				ObjectGroup panorama=pairList.getLink(
								session.getItem(count).getCount(),
								session.getItem(i).getCount());
				
				if(panorama.getRegionCount()<3)
				{
					int number=panorama.getCurrentIndex()+panorama.getState();
					
					if(number!=0)
						pairPoints.add(new Point(count,i));
				}
			}
		}
		
		if(listener.getEndMode()>0)
		{
			// The end page is count + 1 when the page at count has count 200, otherwise count.
			// With 4 pages, for example, page 4 having count 200 makes page 5 the end page.
			flag = session.getItem(count).getCount()==200;
			
			int second=flag?count+1:count;
			
			for(int i=0;i<count;i++)
				allPoints.add(new Point(second,i));

			for(int i=0;i<count;i++)
			{
				ObjectGroup panorama=pairList.getLink(
								session.getItem(second).getCount(),
								session.getItem(i).getCount());
				
				if(panorama.getRegionCount()<3)
				{
					int number = panorama.getCurrentIndex() + panorama.getState();
					
					if(number!=0)
						pairPoints.add(new Point(second,i));
				}
			}
		}
		
		// While enabled, the combo stays usable only if some pair is flagged. Otherwise it is
		// quietly forced back to index 0 with its listener detached. The navigation buttons follow
		// the size of the list for the selected mode; a disabled panel is left untouched.
		if(isEnabled())
		{				
			if(pairPoints.size()>0)
			{
				modeCombo.setEnabled(true);
			}
			else
			{
				modeCombo.removeActionListener(modeListener);
				modeCombo.setSelectedIndex(0);
				modeCombo.setEnabled(false);
				modeCombo.addActionListener(modeListener);
			}
				
			Vector points;

			// Combo index 0 selects all pairs; any other index selects the flagged pairs.
			switch(modeCombo.getSelectedIndex())
			{
				default :
					points=pairPoints;
					break;
				case 0:
				{
					points=allPoints; break;
				}
			}
			
			if(points.size()>0)
			{
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
			else
			{

			  	previousButton.setEnabled(false);
				nextButton.setEnabled(false);
			}			
		}
	}

	/**
	 * The combo is changed only if it is not already on the wanted index; selectCurrent runs in
	 * every case.
	 */
	public void selectMode(int mode)
	{
		switch(mode)
		{
			case MODE_ALL :
				if(modeCombo.getSelectedIndex()!=0)
					modeCombo.setSelectedIndex(0);

				selectCurrent();
				break;
			default :
				if(modeCombo.getSelectedIndex()!=1)
					modeCombo.setSelectedIndex(1);
				selectCurrent();
				break;
		}
	}
	
	/**
	 * Reapplies the saved position of the current mode's list and stores it back. A saved position
	 * of -1, or one past the end after the list shrank, becomes 0; for example allPointIndex 5
	 * with 4 entries selects entry 0.
	 */
	public void selectCurrent()
	{
		PanoramaSession session=PanoramaSession.getInstance();

		if(session==null) return;
		
		Vector points;
		int index;

		switch(this.modeCombo.getSelectedIndex())
		{
			default :
				points=pairPoints;
				index=pairPointIndex; break;
			case 0:
				points=allPoints;
				index=allPointIndex; break;
		}

		int count = points.size();
	
		if(count<=0) return;
		
		index=index==-1||index>=points.size()?0:index;

		Point index12 = (Point)points.get(index);
		
		// Sends the chosen pair to the renderer as its first and second index.
		session.getRenderer()
			.setIndices(index12.x,index12.y);

		switch(modeCombo.getSelectedIndex())
		{
			default :
				pairPointIndex=index; break;
			case 0:
				allPointIndex=index; break;
		}
	}

	public void selectNext()
	{
		PanoramaSession session=PanoramaSession.getInstance();

		if(session==null)
			return;
		
		Vector points;
		int index;

		switch(this.modeCombo.getSelectedIndex())
		{
			default :
				points=pairPoints;
				index=pairPointIndex; break;
			case 0:
				points=allPoints;
				index=allPointIndex; break;
		}

		int count = points.size();
		
		if(count<=0) return;
		
		// Moves forward and wraps: with 4 entries, position 3 goes to 0, and -1 goes to 0.
		index=((index+1)<points.size()&&(index+1)>=0)?index+1:0;
		Point index12 = (Point)points.get(index);
		
		session.getRenderer().setIndices(index12.x,index12.y);

		switch(modeCombo.getSelectedIndex())
		{
			default :
				pairPointIndex=index; break;
			case 0:
				allPointIndex=index; break;
		}
	}

	public void selectPrevious()
	{
		PanoramaSession session=PanoramaSession.getInstance();

		if(session==null)
			return;
		
		Vector points;
		int index;

		switch(this.modeCombo.getSelectedIndex())
		{
			default :
				points=pairPoints;
				index=pairPointIndex; break;
			case 0:
				points=allPoints;
				index=allPointIndex; break;
		}

		int count = points.size();
		
		if(count<=0) return;
		
		// Moves back and wraps: with 4 entries, position 0 goes to 3, and -1 also goes to 3
		// because -2 is out of range.
		index=((index-1)>=0&&(index-1)<points.size())?index-1:(points.size()-1);
		Point index12 = (Point)points.get(index);
		
		session.getRenderer().setIndices(index12.x,index12.y);

		switch(modeCombo.getSelectedIndex())
		{
			default :
				pairPointIndex=index; break;
			case 0:
				allPointIndex=index; break;
		}
	}

	/**
	 * Enabling recomputes every control from the current lists and selection, and delete is
	 * enabled only when a row is selected. Disabling turns every control off. initComponents calls
	 * this, so the table must already exist by then.
	 */
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		
		if(flag)
		{
			if(pairPoints.size()>0)
			{
				modeCombo.setEnabled(true);
			}
			else
			{
				modeCombo.removeActionListener(modeListener);
				modeCombo.setSelectedIndex(0);
				modeCombo.setEnabled(false);
				modeCombo.addActionListener(modeListener);
			}
			table.setEnabled(true);				

			Vector points;
			switch(modeCombo.getSelectedIndex())
			{
				default :
					points=pairPoints;
					break;
				case 0:
				{
					points=allPoints; break;
				}
			}
			
			if(points.size()>0)
			{
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
			else
			{
			  	previousButton.setEnabled(false);
				nextButton.setEnabled(false);
			}			

			int index=table.getSelectedRow();
			
			if(index!=-1)
			{
				deleteButton.setEnabled(true);
			}
			else
				deleteButton.setEnabled(false);
		}
		else 
		{
			modeCombo.setEnabled(false);
			table.setEnabled(false);
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
			deleteButton.setEnabled(false);
	  	}
	}

	/**
	 * BasicButtonUI with an empty border draws the buttons as bare icons. Rollover is enabled so
	 * the rollover icons set in initComponents appear.
	 */
	public void initButtonStyles()
	{
		previousButton.setUI(new BasicButtonUI());
		previousButton.setRolloverEnabled(true);
		previousButton.setBorder(BorderFactory.createEmptyBorder());		

		nextButton.setUI(new BasicButtonUI());
		nextButton.setRolloverEnabled(true);
		nextButton.setBorder(BorderFactory.createEmptyBorder());		

		deleteButton.setUI(new BasicButtonUI());
		deleteButton.setRolloverEnabled(true);
		deleteButton.setBorder(BorderFactory.createEmptyBorder());		
	}
	
	private void initComponents() throws Exception
	{
		this.setLayout(layout);
		this.setBorder(new EtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(178, 178, 178)));
		
		toolBar.setFloatable(false);

		// The combo is fixed at 31 by 22 pixels, and the toolbar holds nothing else.
		modeCombo.setPreferredSize(new Dimension(31,22));
		modeListener=new TableActionRelayOne(this); 
		modeCombo.addActionListener(modeListener);
		modeCombo.addItem(allPointsItem);
		modeCombo.addItem(pairPointsItem);		
		modeCombo.setSelectedIndex(0);
		
		previousButton.setIcon(Icons.previousIcon);
		previousButton.setRolloverIcon(Icons.previousRolloverIcon);
		previousButton.setPressedIcon(Icons.previousPressedIcon);
		previousButton.setEnabled(false);
		previousButton.setDisabledIcon(Icons.previousDisabledIcon);
		previousButton.addActionListener(new TableActionRelayTwo(this)); 
		
		nextButton.setIcon(Icons.nextIcon);
		nextButton.setRolloverIcon(Icons.nextRolloverIcon);
		nextButton.setPressedIcon(Icons.nextPressedIcon);
		nextButton.setEnabled(false);
		nextButton.setDisabledIcon(Icons.nextDisabledIcon);
		nextButton.addActionListener(new TableActionRelayThree(this)); 
		
		deleteButton.setIcon(Icons.deleteIcon);
		deleteButton.setRolloverIcon(Icons.deleteRolloverIcon);
		deleteButton.setPressedIcon(Icons.deletePressedIcon);
		deleteButton.setEnabled(false);
		deleteButton.setDisabledIcon(Icons.deleteDisabledIcon);
		deleteButton.addActionListener(new TableActionRelayFour(this)); 

		// The table must be created before the setEnabled(false) call at the end, which uses it.
		table=createTable();
		tableScroll.getViewport().setView(table);
		tableScroll.getViewport().setBackground(Color.white);
		tableScroll.setBorder(BorderFactory.createEmptyBorder());
		tableScroll.setMinimumSize(new Dimension(174,100));
		tableScroll.setPreferredSize(new Dimension(174,100));
		contentPanel.setPreferredSize(new Dimension(174,200));
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		contentPanel.setLayout(borderLayout);
		separator.setOrientation(SwingConstants.VERTICAL);
		separator.setPreferredSize(new Dimension(2,18));
		
		toolBar.add(modeCombo);
		this.add(toolBar,null);
		this.add(contentPanel);
		
		buttonPanel.add(previousButton);
		buttonPanel.add(nextButton);		
		buttonPanel.add(separator,null);
		buttonPanel.add(deleteButton);
		
		contentPanel.add(tableScroll,BorderLayout.CENTER);
		contentPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		// The panel starts disabled, and only a later setEnabled(true) turns the controls on.
		this.setEnabled(false);
	}
	
	private JTable createTable()
	{
		// setColumnIdentifiers fires a structure change, and JTable rebuilds its columns from the
		// model by default. Renderers and editors are attached only after that call, since a
		// rebuild would drop them.
		JTable table=new JTable(tableModel);
		this.tableModel.setColumnIdentifiers(columnNames);
		tableModelListener=new TableModelRowListener(this); 
		this.tableModel.addTableModelListener(tableModelListener);
		table.setSelectionModel(this.selectionModel);
		table.setShowHorizontalLines(false);
		this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//监听列表一行的选择状态
		this.selectionListener = new TableSelectionListener(this); 
		this.selectionModel.addListSelectionListener(this.selectionListener);
		//序号属性的渲染
		this.indexRenderer = new RowNumberCellRenderer(this);
		
		TableColumn column=table.getColumn(this.columnNames[0]);
		column.setCellRenderer(this.indexRenderer);
		column.setHeaderRenderer(indexHeaderRenderer);
		FontMetrics metrics=table.getFontMetrics(table.getFont());
		// The index column is pinned to the width of a measured string in the table's font.
		int width=metrics.stringWidth(decrypt(""));
		column.setMaxWidth(width);
		column.setMinWidth(width);
	
		this.pointRenderer = new StripedCellRenderer(this);
		//坐标属性的渲染
		column=table.getColumn(this.columnNames[1]);
		column.setCellRenderer(this.pointRenderer);
		column.setHeaderRenderer(firstPointHeaderRenderer);
		// Each point column gets its own editor instance.
		column.setCellEditor(new PointCellEditor());	
		//坐标属性的渲染
		column=table.getColumn(this.columnNames[2]);
		column.setCellRenderer(this.pointRenderer);
		column.setHeaderRenderer(secondPointHeaderRenderer);
		column.setCellEditor(new PointCellEditor());	

		return table;
	}
	
	private void onModeSelected(ActionEvent e)
	{
		// The tooltip is refreshed to the new mode's text before the pair is reapplied.
		this.modeCombo.setToolTipText(modeCombo.getSelectedItem().toString());

    	this.selectCurrent();
	}
	
	private void onPreviousClicked(ActionEvent e)
	{
		this.selectPrevious();
	}      
	
	private void onNextClicked(ActionEvent e)
	{
		this.selectNext();
	}    
	
	/**
	 * Returns when no row is selected. Otherwise it passes the column-1 cell's identity to the
	 * group, then selects a row again at the same index. An index equal to the row count, such as
	 * 5 with 5 rows, is moved to the last row, 4.
	 */
	private void onDeleteClicked(ActionEvent e)
	{
		PointCell point=null;
		
		int index=table.getSelectedRow();
		
		if(index==-1) return;
		
		point=(PointCell)tableModel.getValueAt(index,1);

		if(this.panorama!=null&&point!=null)
		{
			this.panorama.contains(point.getIdentity());
		}
		
		int count=this.table.getRowCount();
		
		if(count<=0)
			return;

		//选中行超出范围时选中最后一行
		index = ((this.table.getRowCount()!=index)?index:(table.getRowCount()-1));
		
		table.setRowSelectionInterval(index,index);
	}

	/**
	 * These package-level static relays let listener classes in the package reach the private
	 * handlers.
	 */
	static void relayModeSelected(PointListPanel panel, ActionEvent e)
	{
		panel.onModeSelected(e);
	}

	static void relayPreviousClicked(PointListPanel panel, ActionEvent e)
	{
		panel.onPreviousClicked(e);
	}

	static void relayNextClicked(PointListPanel panel, ActionEvent e)
	{
		panel.onNextClicked(e);
	}

	static void relayDeleteClicked(PointListPanel panel, ActionEvent e)
	{
		panel.onDeleteClicked(e);
	}

	//解码字符串常量
	private static String decrypt(String s)
	{
		// XORs each character with a key chosen by its position modulo 5, so the keys repeat every
		// five characters. Applying it twice returns the input, and an empty input gives an empty
		// string.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;

		while(i < length)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 104;
					break;
			}
			// XOR of a char and an int gives an int; the cast keeps its low 16 bits as the new
			// character.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
