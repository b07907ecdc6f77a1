/*
 * Label that shows a connection status as coloured ONLINE or OFFLINE text. A Swing Timer calls
 * actionPerformed on the event dispatch thread to refresh it, and stop clears the text.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

public class BPosLblConnect extends JLabel implements ActionListener {

    private Timer timer;
    private int delay = 0;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void start() {
        // Each call creates a new Timer; the 1000 ms given to the constructor is replaced by the
        // configured delay, which is 0 by default.
        timer = new Timer(1000, this);
        timer.setDelay(this.delay);
        timer.start();
    }

    public void stop() {
        this.setText("");
        this.setForeground(new Color(204,143,89));
        timer.stop();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean status = false;
        System.out.println("STATUS KONEKSI : "+status);
        if (status) {
            this.setText("ONLINE");
            this.setForeground(new Color(46, 204, 113));
        } else {
            this.setText("OFFLINE");
            this.setForeground(new Color(192, 0, 15));
        }
    }
}
