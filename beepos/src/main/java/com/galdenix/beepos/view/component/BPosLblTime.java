package com.galdenix.beepos.view.component;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Label showing the current date and time as "yyyy-MM-dd HH:mm:ss", refreshed every second once
 * start() is called. It reads back right only through an "HH" parser; "hh" reads hour 12 as 0.
 */
public class BPosLblTime extends JLabel {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Timer timer;

    public BPosLblTime() {
        tick();
    }

    /** Starts (or restarts) the one-second refresh. */
    public void start() {
        tick();
        if (timer == null) {
            timer = new Timer(1000, e -> tick());
        }
        timer.restart();
    }

    private void tick() {
        setText(format.format(new Date()));
    }
}
