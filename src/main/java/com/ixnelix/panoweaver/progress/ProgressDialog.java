/*
 * Progress window that stacks a detail label, a progress bar, a status label, a header label and a
 * right-aligned cancel button. setTaskListener attaches a ProgressTask. display then queues
 * ProgressStarter to start that task and shows the dialog. The cancel button and window closing
 * both reach processWindowEvent, which calls the task's cancel. Texts come from LanguageManager
 * through three keys built at class load, and the static constructionDepth changes the step and
 * visibility rules.
 */
package com.ixnelix.panoweaver.progress;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.media.jai.ld;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.common.swing.layout.ColumnLayout;
import com.ixnelix.panoweaver.language.LanguageManager;

public class ProgressDialog extends JDialog {
	/**
	 * Index 0 is the status suffix, 1 the cancel button text and 2 the header text.
	 */
	private static String[] lookupKeys;
	private JLabel detailLabel = new JLabel();
	private JProgressBar progressBar = new JProgressBar();
	private JLabel statusLabel = new JLabel();
	private JLabel headerLabel = new JLabel();
	private JPanel buttonPanel = new JPanel();
	private JButton cancelButton = new JButton();
	private Action closeAction = new CloseAction(this);
	private ColumnLayout layout = new ColumnLayout();
	/**
	 * This must be set before a window-closing event arrives while buttons are shown, because
	 * processWindowEvent calls cancel on it directly.
	 */
	private ProgressTask listener;
	/**
	 * These are the bar's construction-time settings. setMinimum and setMaximum change only the
	 * bar, not these fields.
	 */
	int initialValue = 0;
	int minimum = 0;
	int maximum = 100;
	int step = 1;
	private boolean headerVisible = false;
	private boolean buttonsVisible = false;
	/**
	 * This is shared by all instances. At 0 a step of 1 or less is forced to 1 with the header
	 * hidden. At any other value the step is kept as given and the header is shown.
	 */
	public static int constructionDepth;

	public ProgressDialog() {
	}

	public ProgressDialog(Frame frame, String title, boolean modal) {
		this(frame, title, modal, 0, 0, 100, 1, true);
	}

	public ProgressDialog(Dialog dialog, String title, boolean modal) {
		this(dialog, title, modal, 0, 0, 100, 1, true);
	}

	public ProgressDialog(Frame frame, String title, boolean modal, boolean buttonsVisible) {
		this(frame, title, modal, 0, 0, 100, 1, buttonsVisible);
	}

	public ProgressDialog(Dialog dialog, String title, boolean modal, boolean buttonsVisible) {
		this(dialog, title, modal, 0, 0, 100, 1, buttonsVisible);
	}

	public ProgressDialog(Frame frame, String title, boolean modal, int step_, boolean buttonsVisible) {
		this(frame, title, modal, 0, 0, 100, step_, buttonsVisible);
	}

	public ProgressDialog(Dialog dialog, String title, boolean modal, int step_, boolean buttonsVisible) {
		this(dialog, title, modal, 0, 0, 100, step_, buttonsVisible);
	}

	/**
	 * At depth 0, step_ 5 gives step 5 with the header shown, while step_ 0 or 1 gives step 1 with
	 * the header hidden. pack runs after setupComponents and updateLabels so the size fits the
	 * translated texts.
	 */
	public ProgressDialog(Frame frame, String title, boolean modal, int value, int minimum, int maximum,
			int step_, boolean buttonsVisible) {
		super(frame, title, modal);
		int i = constructionDepth;

		this.initialValue = value;
		this.minimum = minimum;
		this.maximum = maximum;
		if (i == 0) {
			if (step_ >= 1 && step_ != 1) {
				this.step = step_;
				this.headerVisible = true;
			} else {
				this.step = 1;
				this.headerVisible = false;
			}
		} else {
			this.step = step_;
			this.headerVisible = true;
		}

		this.buttonsVisible = buttonsVisible;
		setupComponents();
		updateLabels();
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());

		if (ld.w != 0) {
			i++;
			constructionDepth = i;
		}
	}

	public ProgressDialog(Dialog dialog, String title, boolean modal, int value, int minimum, int maximum,
			int step_, boolean buttonsVisible) {
		super(dialog, title, modal);
		int i = constructionDepth;

		this.initialValue = value;
		this.minimum = minimum;
		this.maximum = maximum;
		if (i == 0) {
			if (step_ >= 1 && step_ != 1) {
				this.step = step_;
				this.headerVisible = true;
			} else {
				this.step = 1;
				this.headerVisible = false;
			}
		} else {
			ld.w += 1;
			this.step = step_;
			this.headerVisible = true;
		}

		this.buttonsVisible = buttonsVisible;
		setupComponents();
		updateLabels();
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
	}

	private void setupComponents() {
		int i = constructionDepth;
		this.progressBar.setValue(this.initialValue);
		this.progressBar.setMinimum(this.minimum);
		this.progressBar.setMaximum(this.maximum);
		this.progressBar.setPreferredSize(new Dimension(300,
				this.progressBar.getPreferredSize().height));

		// A new JPanel starts with a FlowLayout, so the cast holds. Alignment 2 is
		// FlowLayout.RIGHT.
		FlowLayout flowlayout = (FlowLayout) this.buttonPanel.getLayout();
		flowlayout.setAlignment(2);

		this.buttonPanel.add(this.cancelButton);
		this.cancelButton.addActionListener(this.closeAction);
		setLayout(this.layout);
		add(this.detailLabel);
		add(this.progressBar);
		add(this.statusLabel);
		add(this.headerLabel);
		add(this.buttonPanel);

		// At depth 0 the header is hidden unless headerVisible is set, and the button panel unless
		// buttonsVisible is set. At other depths the header stays visible, and the button panel is
		// hidden only when headerVisible is false.
		boolean visible = this.headerVisible;
		if (i == 0) {
			if (!visible) {
				this.headerLabel.setVisible(false);
			}
			visible = this.buttonsVisible;
		}

		if (!visible) {
			this.buttonPanel.setVisible(false);
		}
	}

	/**
	 * Can be called again to reread texts from LanguageManager. Unlike the text setters, it does
	 * not repack.
	 */
	public void updateLabels()
	{
		this.statusLabel.setText(LanguageManager.translate(lookupKeys[0]));
		this.headerLabel.setText(LanguageManager.translate(lookupKeys[2]));
		this.cancelButton.setText(LanguageManager.translate(lookupKeys[1]));
	}

	/**
	 * At any nonzero depth the header is hidden and the stored flag is left unchanged, so
	 * isHeaderVisible keeps its old value.
	 */
	public void setHeaderVisible(boolean headerVisible) {
		int i = constructionDepth;

		if (i == 0) {
			this.headerVisible = headerVisible;

			if (headerVisible)
			{
				this.headerLabel.setVisible(true);
			}
			else
			{
				this.headerLabel.setVisible(false);
			}
		}
		else
		{
			this.headerLabel.setVisible(false);
		}

		validate();
		pack();
	}

	/**
	 * Follows the same depth rule as setHeaderVisible. The stored flag decides whether
	 * processWindowEvent cancels the task.
	 */
	public void setButtonsVisible(boolean buttonsVisible) {
		int i = constructionDepth;

		if (i == 0) {
			this.buttonsVisible = buttonsVisible;

			if (buttonsVisible)
			{
				this.buttonPanel.setVisible(true);
			}
			else
			{
				this.buttonPanel.setVisible(false);
			}
		}
		else
		{
			this.buttonPanel.setVisible(false);
		}

		validate();
		pack();
	}

	/**
	 * The percentage is measured against the maximum alone, ignoring the minimum. For example,
	 * progress 30 with maximum 200 gives 3000 / 200 = 15. The multiplication is int arithmetic and
	 * overflows above 21474836. A maximum of 0 yields NaN or infinity, which the cast turns into 0
	 * or an int extreme.
	 */
	public void setProgress(int progress) {
		this.progressBar.setValue(progress);

		int i = (int) ((float) (progress * 100) / this.progressBar.getMaximum());
		setStatusText(String.valueOf(i) + LanguageManager.translate(lookupKeys[0]));
	}

	public void setMaximum(int maximum) {
		this.progressBar.setMaximum(maximum);
	}

	public void setMinimum(int minimum) {
		this.progressBar.setMinimum(minimum);
	}

	/**
	 * At depth 0, step 3 is kept with the header shown, while 1 or less becomes 1 with the header
	 * hidden. At other depths the inner check restores the given step and the shown header after
	 * the else branch resets them.
	 */
	public void setStep(int step)
	{
		int i = constructionDepth;
		if (((i != 0) || (step >= 1)) && (step != 1))
		{
			this.step = step;
			this.headerVisible = true;
		}
		else
		{
			this.step = 1;
			this.headerVisible = false;
			if (i != 0) {
				this.step = step;
				this.headerVisible = true;
			}
		}

		this.headerLabel.setVisible(this.headerVisible);
		validate();
		pack();
	}

	public void setHeaderText(String headerText) {
		this.headerLabel.setText(headerText);
		pack();
	}

	public void setStatusText(String statusText) {
		this.statusLabel.setText(statusText);
		pack();
	}

	public void setDetailText(String detailText) {
		this.detailLabel.setText(detailText);
		pack();
	}

	/**
	 * attach is called at once, so a null listener throws NullPointerException here.
	 */
	public void setTaskListener(ProgressTask listener) {
		this.listener = listener;
		this.listener.attach(this);
	}

	/**
	 * The start is queued first because, for a modal dialog, setVisible does not return until the
	 * dialog is hidden. ProgressStarter then runs on the event thread while the dialog pumps
	 * events.
	 */
	public void display()
	{
		ProgressStarter localProgressStarter = new ProgressStarter(this);
		SwingUtilities.invokeLater(localProgressStarter);

		setVisible(true);
	}

	// A window-closing event cancels the task only while the cancel button is shown
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// At depth 0, events other than WINDOW_CLOSING (201) are ignored. The event never goes to
		// super, so window listeners and the default close operation do not receive it.
		int i = constructionDepth;
		int j = e.getID();
		if (i == 0) {
			if (j != 201) {
				return;
			}
			j = this.buttonsVisible ? 1 : 0;
		}

		if (j == 0) {
			return;
		}
		this.listener.cancel();
	}

	public boolean isButtonsVisible()
	{
		return this.buttonsVisible;
	}

	public boolean isHeaderVisible() {
		return this.headerVisible;
	}

	public int getStep() {
		return this.step;
	}

	static ProgressTask getListener(ProgressDialog progressdialog)
	{
		return progressdialog.listener;
	}

	static {
		String[] arrayOfString = new String[3];
		arrayOfString[0] = decodeKey("");
		arrayOfString[1] = decodeKey("");
		arrayOfString[2] = decodeKey("");
		lookupKeys = arrayOfString;
	}

	// Each character is XOR-ed with a repeating five-character key
	private static String decodeKey(String text) {
		// XOR with a fixed key undoes itself, so one routine serves both directions. Interning
		// makes equal results share a single instance.
		char[] ach = text.toCharArray();
		int j = 0;
		while (j < ach.length) {
			ach[j] = (char) (ach[j] ^ "\174\077\027\067\135".charAt(j % "\174\077\027\067\135".length()));
			j++;
		}
		return new String(ach).intern();
	}
}
