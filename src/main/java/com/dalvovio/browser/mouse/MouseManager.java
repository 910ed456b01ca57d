package com.dalvovio.browser.mouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dalvovio.browser.Browser;

/**
 * keeps the screen size and updates the shared mouse bounds and speed.
 *
 */
public class MouseManager {

    private static MouseManager instance;

    /**
     * Overwritten by loadSensitivity with the stored value, which defaults to 0.
     */
    private int sensitivity = -2;

    private int speed = 0;

    private int[] screenSize = new int[2];

    MouseBounds bounds = MouseBounds.getInstance();

    /**
     * Measures the default display once; later rotation or resize does not update the stored size.
     */
    private MouseManager() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) Browser.getBrowserApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        screenSize[0] = metrics.widthPixels;
        // Below extra-high density the height is derived as a 16:9 box from the width, so 1280
        // wide gives 720 high.
        if (metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
            screenSize[1] = metrics.heightPixels;
        else
            screenSize[1] = screenSize[0] * 9 / 16;
    }

    public static MouseManager getInstance() {
        if (instance == null) {
            synchronized (MouseManager.class) {
                if (instance == null)
                    instance = new MouseManager();
            }
        }
        return instance;
    }

    /**
     * Copies into the caller's array, which must hold at least two entries: width then height.
     */
    public void copyScreenSize(int input[]) {
        input[0] = screenSize[0];
        input[1] = screenSize[1];
    }

    public float getDensity() {
        return Browser.getBrowserApp().getResources().getDisplayMetrics().density;
    }


    /**
     * update the bounds according to current active display
     */
    public MouseBounds updateBounds() {
        int size[] = new int[2];
        copyScreenSize(size);

        // Keeps the cursor two pixels inside the right and bottom edges, so 1280 x 720 gives maxX
        // 1278 and maxY 718.
        bounds.setMaxX(size[0] - 2);
        bounds.setMaxY(size[1] - 2);

        return bounds;
    }


    /**
     * compute mouse speed
     */
    public void applySpeed() {
        // Must run before CursorController reads the speed, otherwise it sees zero.
        bounds.setSpeed(computeSpeed());
    }


    /**
     * load mouse sensitivity
     *
     * @return the mouse_sensitivity
     */
    public int loadSensitivity() {
        // Same preference file and key as SensitivityDialog; the values -1, 0 and 1 select slow,
        // middle and fast.
        SharedPreferences settings = Browser.getBrowserApp().getSharedPreferences("mouse_setting", Context.MODE_PRIVATE);
        sensitivity = settings.getInt("mouse_sensitivity", 0);
        return sensitivity;
    }

    /**
     * compute mouse speed use regulation
     *
     * @return mouse speed
     */
    private int computeSpeed() {
        // 16 pixels per unit of density, truncated after scaling: 0.75 gives 12, 1.5 gives 24 and
        // 2.0 gives 32.
        this.speed = (int) (getDensity() * 16);
        return speed;
    }

}
