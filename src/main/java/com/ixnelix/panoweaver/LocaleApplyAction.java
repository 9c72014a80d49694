package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.registertoolkit.register.RegisterManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Stores the given locale, switches the language to it and refreshes the
 * {@link Config} frame; shows an error dialog instead of refreshing when the switch reports 1.
 */
class LocaleApplyAction implements ActionListener {

    private final Config frame;
    private final Locale locale;

    LocaleApplyAction(Config frame, Locale locale) {
        this.frame = frame;
        this.locale = locale;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GlobalSettings.setLocale(locale);
        RegisterManager.setLanguage(GlobalSettings.getLocale());
        if (LanguageManager.setLocale(locale) == 1) {
            JOptionPane.showMessageDialog(frame,
                    LanguageManager.translate(decode("")),
                    decode(""),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        Config.refreshAll(frame);
        frame.updateString();
    }

    // Restores a string constant by XOR-ing each char with a position-dependent key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 122;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
