package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI class of the same name, which no package registry serves: a Canvas
 * that covers the whole screen, with no title or soft-key bar. Nothing else of the Nokia API is
 * here.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
