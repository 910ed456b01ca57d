package com.dalvovio.browser.mouse;

/**
 * the mouse bounds determine the mouse movement range.
 *
 */
public class MouseBounds {
    /**
     * Single shared instance; MouseManager writes the bounds and speed into it and
     * CursorController reads them back.
     */
    private static MouseBounds instance;

    private MouseBounds() {
    }

    /**
     * Double-checked lazy creation; the field is not volatile, so the lock alone orders the first
     * construction.
     */
    public static MouseBounds getInstance() {
        if (instance == null) {
            synchronized (MouseBounds.class) {
                if (instance == null) {
                    instance = new MouseBounds();
                }
            }
        }
        return instance;
    }

    /**
     * the max position X we are allowed to move to
     */
    private int maxX;
    /**
     * the max position Y we are allowed to move to
     */
    private int maxY;

    /**
     * the sensitivity pixels per move.
     */
    private int sensitivitySpeed;

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getSpeed() {
        return sensitivitySpeed;
    }

    public void setSpeed(int speed) {
        this.sensitivitySpeed = speed;
    }

    /**
     * Half again the base speed, truncated: a speed of 32 gives 48, a speed of 16 gives 24.
     */
    public int getAcceleratedSpeed() {
        return (int) (sensitivitySpeed * 1.5);
    }

}
