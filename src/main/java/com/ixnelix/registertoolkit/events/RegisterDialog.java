package com.ixnelix.registertoolkit.events;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import com.ixnelix.registertoolkit.register.RegisterManager;
import com.ixnelix.registertoolkit.register.RegisterStorage;
import com.ixnelix.registertoolkit.support.CommandRunner;
import com.ixnelix.registertoolkit.util.Messages;

public class RegisterDialog extends JDialog {
  JPanel mainPanel = new JPanel();
  JLabel iconLabel = new JLabel();
  JLabel messageLabel = new JLabel();
  JCheckBox agreeCheckBox = new JCheckBox();
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  JPanel buttonPanel = new JPanel();
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout centerLayout = new BorderLayout();
  VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  JPanel centerPanel = new JPanel();
  JPanel labelPanel = new JPanel();
  JPanel messagePanel = new JPanel();
  JPanel checkPanel = new JPanel();
  JLabel splashLabel = new JLabel();
  Hashtable properties = new Hashtable();
  Hashtable values;
  FlowLayout checkLayout = new FlowLayout();
  FlowLayout labelLayout = new FlowLayout();
  TitledBorder scrollBorder = new TitledBorder("");
  VerticalFlowLayout messageLayout = new VerticalFlowLayout();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea textArea = new JTextArea();
  JFrame owner;
  RegisterStorage registerInfo = RegisterManager.getDialogService();
  static Class resourceClass;

  public RegisterDialog(JFrame frame, String title, boolean modal) {
    super(frame, title, modal);

    try {
      this.setDefaultCloseOperation(2);
      this.setLocationRelativeTo(frame);
      this.buildLayout();
      this.pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public RegisterDialog() {
    this.setTitle(Messages.getMessage(decodeString("")));

    try {
      this.setDefaultCloseOperation(2);
      this.buildLayout();
      this.pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    this.mainPanel.setLayout(this.mainLayout);
    this.setResizable(false);
    this.messageLabel.setMaximumSize(new Dimension(188, 32));
    this.messageLabel.setMinimumSize(new Dimension(188, 32));
    this.messageLabel.setPreferredSize(new Dimension(188, 32));
    this.messageLabel.setHorizontalAlignment(0);
    this.messageLabel.setHorizontalTextPosition(0);
    this.messageLabel.setText(Messages.getMessage(decodeString("")) + RegisterManager.getSubtitle() + decodeString(""));
    this.agreeCheckBox.setText(Messages.getMessage(decodeString("")));
    this.agreeCheckBox.addActionListener(new SecondaryButtonCListener(this));
    this.cancelButton.setText(Messages.getMessage(decodeString("")));
    this.cancelButton.addActionListener(new SecondaryButtonBListener(this));
    this.okButton.setText(Messages.getMessage(decodeString("")));
    this.okButton.addActionListener(new SecondaryButtonAListener(this));
    this.buttonPanel.setLayout(this.buttonLayout);
    this.buttonLayout.setAlignment(2);
    this.centerPanel.setLayout(this.centerLayout);
    this.messagePanel.setLayout(this.messageLayout);
    this.splashLabel.setHorizontalAlignment(0);
    this.splashLabel.setIcon(new ImageIcon(RegisterDialog.class.getResource(decodeString(""))));
    this.textArea.setOpaque(false);
    this.textArea.setEditable(false);
    this.textArea.setLineWrap(true);
    this.textArea.setWrapStyleWord(true);
    this.scrollPane.setBorder(this.scrollBorder);
    this.scrollPane.setPreferredSize(new Dimension(253, 80));
    this.checkPanel.setLayout(this.checkLayout);
    this.labelPanel.setLayout(this.labelLayout);
    this.labelLayout.setHgap(0);
    this.labelLayout.setVgap(0);
    this.centerLayout.setHgap(5);
    this.centerLayout.setVgap(5);
    this.checkLayout.setAlignment(0);
    this.getContentPane().add(this.mainPanel);
    this.buttonPanel.add(this.okButton);
    this.buttonPanel.add(this.cancelButton);
    this.labelPanel.add(this.iconLabel);
    this.mainPanel.add(this.buttonPanel);
    this.mainPanel.add(this.labelPanel);
    this.mainPanel.add(this.centerPanel);
    this.checkPanel.add(this.agreeCheckBox);
    this.centerPanel.add(this.checkPanel);
    this.centerPanel.add(this.messagePanel);
    this.messagePanel.add(this.messageLabel, null);
    this.messagePanel.add(this.scrollPane, null);
    this.iconLabel.setIcon(new ImageIcon(RegisterDialog.class.getResource(decodeString(""))));
    boolean loaded = RegisterManager.loadFlag();
    if (!MainFrame.skipFlag) {
      loaded = !loaded;
    }
    this.agreeCheckBox.setSelected(loaded);
    this.okButton.registerKeyboardAction(new SecondaryButtonAListener(this), KeyStroke.getKeyStroke(10, 0), 2);
    this.cancelButton.registerKeyboardAction(new SecondaryButtonBListener(this), KeyStroke.getKeyStroke(27, 0), 2);
  }

  public void startRegistration() {
    this.collectProperties();
    if (!MainFrame.skipFlag) {
      if (this.registerInfo.isRegistered() && !((String)this.properties.get(decodeString(""))).equalsIgnoreCase("")) {
        System.out.println(decodeString("") + (new SimpleDateFormat(decodeString(""))).format(new Long(System.currentTimeMillis())) + decodeString(""));
        (new RemoteCheckThread(this)).start();
      }

      System.out.println(decodeString("") + (new SimpleDateFormat(decodeString(""))).format(new Long(System.currentTimeMillis())) + decodeString(""));
    }
    (new PageLoader(this, this)).start();
  }

  private void collectProperties() {
    boolean flag = MainFrame.skipFlag;
    String osName = System.getProperties().getProperty(decodeString(""), "");
    String osCode;
    if (!flag) {
      if (osName.startsWith(decodeString(""))) {
        osCode = decodeString("");
        if (flag) {
          osName = decodeString("");
          osCode = osName;
        }
      } else {
        osName = decodeString("");
        osCode = osName;
      }
    } else {
      osCode = osName;
    }

    this.properties.put(decodeString(""), RegisterManager.getSubtitle());
    this.properties.put(decodeString(""), RegisterManager.getFooter());
    this.properties.put(decodeString(""), osCode);
    boolean present = this.registerInfo.isRegistered();
    if (!flag) {
      if (present) {
        this.properties.put(decodeString(""), this.registerInfo.getMachineId());
        this.properties.put(decodeString(""), this.registerInfo.getLicenseKey());
      }

      System.out.println(decodeString("") + (new SimpleDateFormat(decodeString(""))).format(new Long(System.currentTimeMillis())) + decodeString(""));
      present = this.properties.containsKey(decodeString(""));
    }

    if (!flag) {
      if (present) {
        System.out.println(decodeString("") + (String)this.properties.get(decodeString("")));
      }
      present = this.properties.containsKey(decodeString(""));
    }

    if (!flag) {
      if (present) {
        System.out.println(decodeString("") + (String)this.properties.get(decodeString("")));
      }
      present = this.properties.containsKey(decodeString(""));
    }

    if (!flag) {
      if (present) {
        System.out.println(decodeString("") + (String)this.properties.get(decodeString("")));
      }
      present = this.properties.containsKey(decodeString(""));
    }

    if (!flag) {
      if (present) {
        System.out.println(decodeString("") + (String)this.properties.get(decodeString("")));
      }
      present = this.properties.containsKey(decodeString(""));
    }

    if (present) {
      System.out.println(decodeString("") + (String)this.properties.get(decodeString("")));
    }
    System.out.println(decodeString(""));
  }

  public void onSubmit(ActionEvent event) {
    boolean flag = MainFrame.skipFlag;
    Hashtable result = this.values;
    if (!flag) {
      if (result == null) {
        this.scrollPane.getViewport().removeAll();
        this.scrollPane.getViewport().add(this.splashLabel);
        this.startRegistration();
        if (!flag) {
          return;
        }
      }

      result = this.values;
    }

    boolean found = result.containsKey(decodeString(""));
    String command;
    pick: {
      if (!flag) {
        if (!found) {
          return;
        }

        command = (String)this.values.get(decodeString(""));
        if (flag) {
          break pick;
        }
        found = command.equalsIgnoreCase("");
      }

      if (!found) {
        command = (String)this.values.get(decodeString(""));
        if (!flag) {
          if (!command.equalsIgnoreCase("")) {
            return;
          }
          command = (String)this.values.get(decodeString(""));
        }
      } else {
        command = (String)this.values.get(decodeString(""));
      }
    }

    String target = command;
    int index = target.indexOf(decodeString(""));
    int missing = -1;
    String finalCommand;
    if (!flag) {
      if (index != missing) {
        target = target.replaceAll(decodeString(""), decodeString(""));
        if (!flag) {
          CommandRunner.runCommand(target);
          return;
        }
      }

      finalCommand = target;
      if (flag) {
        CommandRunner.runCommand(finalCommand);
        return;
      }

      index = finalCommand.indexOf(decodeString(""));
      missing = -1;
    }

    if (index != missing) {
      target = target.replaceAll(decodeString(""), decodeString(""));
    }
    finalCommand = target;
    CommandRunner.runCommand(finalCommand);
  }

  public void onClose(ActionEvent event) {
    this.dispose();
  }

  public void onAgreeToggled(ActionEvent event) {
    boolean flag = MainFrame.skipFlag;
    boolean selected = this.agreeCheckBox.isSelected();
    if (!flag) {
      if (selected) {
        RegisterManager.saveFlag(false);
        if (!flag) {
          return;
        }
      }
      selected = true;
    }

    RegisterManager.saveFlag(selected);
  }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s){char[] chars = s.toCharArray();int cL = chars.length;for (int i = 0; i < cL; i++){switch((i) % 5){case 0: chars[i] = (char) (chars[i] ^ 0x5d);break;case 1: chars[i] = (char) (chars[i] ^ 0x16);break;case 2: chars[i] = (char) (chars[i] ^ 0x31);break;case 3: chars[i] = (char) (chars[i] ^ 0x0f);break;default: chars[i] = (char) (chars[i] ^ 0x2e);break;}}return new String(chars);}
  static Class loadClass(String name) {
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException e) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
  }
}
