/*
 * Drives an on-screen pointer from D-pad keys: arrow key downs step the mouse view across its
 * container, and Enter or centre key downs are counted, with the click fired on the following key
 * up. Moves and clicks turn into injected pointer events through MoveRunnable and ClickRunnable,
 * each on a new thread, while showClickIndicator hides the mouse behind a fading copy and
 * FadeAnimationListener later restores it and clears clicking. start() must run before keys
 * arrive, since it loads speed and bounds from the MouseManager and MouseBounds singletons and
 * builds the fade animation. A once-a-second timer hides the mouse after ten seconds without a
 * key, and helper classes share fields such as clickCount and clicking across threads.
 */
package com.dalvovio.browser.mouse;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * we use this class to control the cursor and other effects of the mouse,
 * including: moving the mouse by keys, clicking at the mouse position and the
 * click animation
 */
public class CursorController {
    /**
     * True while the click animation plays; handleKeyEvent then only counts and fires Enter or
     * centre presses and drops every other key until FadeAnimationListener sets it back to false.
     */
    boolean clicking = false;

    private boolean enabled = true;

    /**
     * Read by FadeAnimationListener to leave the mouse hidden rather than visible once the click
     * animation ends.
     */
    boolean hideOnEnd = false;

    /**
     * Enter or centre key downs since the last click; ClickRunnable uses it to choose a tap or a
     * long press and then resets it.
     */
    int clickCount = 0;

    private boolean paused = false;

    /**
     * the mouse view we move and translate keys to
     */
    View controllerView;

    private View targetView;

    private boolean suppressed;

    /**
     * the parent of the mouse view
     */
    ViewGroup container;

    /**
     * Bound to the looper of the thread that builds the controller, so checkIdle can hand the hide
     * back to that thread from the timer thread.
     */
    Handler handler = new Handler();

    /**
     * Wall-clock time of the last key handled outside a click animation, compared by checkIdle
     * against a ten-second limit.
     */
    private long lastKeyTime;

    private int baseDistance;

    /**
     * Pixels covered by one arrow key down, walked in 8-pixel steps; it grows while a key repeats
     * and drops back to the base speed on key up.
     */
    private int moveDistance;

    private Timer timer;

    private MouseBounds bounds;

    private TimerTask idleTask;

    private PositionListener positionListener;

    public void setHideOnEnd(boolean hide) {
        this.hideOnEnd = hide;
    }

    /**
     * applySpeed must store the speed in MouseBounds before it is read back here, or baseDistance
     * and moveDistance would pick up a stale or zero speed.
     */
    public void start() {
        MouseManager.getInstance().applySpeed();
        this.baseDistance = MouseBounds.getInstance().getSpeed();
        moveDistance = baseDistance;

        bounds = MouseManager.getInstance().updateBounds();

        this.lastKeyTime = System.currentTimeMillis();
        startTimers();

        // showClickIndicator plays this animation, so clicks before start() have no animation to
        // run.
        this.fadeAnimation = ClickAnimation.create();

        // let mouse disappear after the animation runs
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));

    }

    /**
     * Nulling both after cancelling lets startTimers build a new Timer, because a cancelled Timer
     * refuses further schedules.
     */
    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (idleTask != null) {
            idleTask.cancel();
            idleTask = null;
        }
    }

    public void startTimers() {
        if (this.timer == null) {
            timer = new Timer();
        }
        // A new task is made on every call because a TimerTask can be scheduled only once.
        idleTask = new IdleCheckTask(this);

        if (idleTask != null && timer != null) {
            // Runs checkIdle at once and then every 1000 ms on the timer's own thread.
            timer.schedule(idleTask, 0, 1000);
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private void countClick() {
        clickCount++;
    }

    /**
     * handle key event, if the mouse is visible and mouse movement key, then
     * move mouse
     *
     * @param event the key event
     */
    synchronized public void handleKeyEvent(KeyEvent event) {

        if (controllerView == null) {
            throw new NullPointerException("you havn't set the controllerView");
        }
        // During the click animation, arrow keys are dropped and the idle time isn't refreshed, so
        // only clicks get through.
        if (clicking) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {


                // Requiring a counted down means a stray key up, for example one whose down came
                // before the last click reset the count, fires nothing.
                if (event.getAction() == KeyEvent.ACTION_UP && clickCount > 0) {
                    // only consume one action, down consume the up and down
                    // actions
                    performClick();
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    countClick();
                }
                return;
            } else {
                return;
            }
        } else {
            // Every key handled from here on, including click keys, delays the idle hide by ten
            // seconds.
            setLastKeyTime(System.currentTimeMillis());
        }

        // else do translation
        int code = event.getKeyCode();
        // A hidden mouse is only revealed by the first non-click key; that key doesn't also move
        // it, so the next press does.
        if (controllerView.getVisibility() == View.INVISIBLE && code != KeyEvent.KEYCODE_ENTER
                && code != KeyEvent.KEYCODE_DPAD_CENTER) {
            controllerView.setVisibility(View.VISIBLE);
        } else {
            // The click fires on the key up of a counted key down; key down only adds to the
            // count.
            if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The click fires on the key up of a counted key down; key down only adds to the count.
                if (event.getAction() == KeyEvent.ACTION_UP && clickCount > 0) {
                    // only consume one action, down consume the up and down
                    // actions
                    if (controllerView.getVisibility() == View.INVISIBLE) {
                        // Here the up only reveals the mouse and clickCount stays above zero, so
                        // after one more down the next up clicks with a count of 2.
                        controllerView.setVisibility(View.VISIBLE);
                    } else {
                        // The click is injected at the mouse position before the indicator hides
                        // the mouse, both keyed to the same x and y.
                        performClick();
                        if (!clicking) {
                            showClickIndicator();
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    countClick();
                }
            } else if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN
                    || code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                moveByKey(event);
            }
        }

    }

    /**
     * Moves the mouse for one arrow key down in moveDistance / 8 steps measured from the starting
     * position, 8 pixels per step vertically and 12 horizontally; for example a moveDistance of 24
     * gives 3 steps, so up moves 24 pixels and right moves 36. Each step checks one full speed
     * ahead of the current position, not one step, and snaps to the edge when that check fails.
     * After the move it updates the target view and sends a hover event, and this tail runs on key
     * up too.
     */
    synchronized public void moveByKey(KeyEvent keyevent) {
        int keycode = keyevent.getKeyCode();

        if (controllerView != null) {
            if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    float oriY = controllerView.getY();
                    for (int i = 0; i < moveDistance / 8; i++) {
                        // Once a step snaps to 0, every later step fails the same check and stays
                        // at 0, so the loop can't move past the edge.
                        if (canMove(controllerView.getY() - MouseBounds.getInstance().getSpeed(), false)) {
                            controllerView.setY(oriY - (i + 1) * 8);
                        } else {
                            controllerView.setY(0);
                        }
                    }
                    // Raised after the move, so the next repeat of a held key covers more ground.
                    increaseMoveDistance();
                } else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                    resetMoveDistance();
                }

            } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    float oriY = controllerView.getY();
                    for (int i = 0; i < moveDistance / 8; i++) {
                        if (canMove(controllerView.getY() + MouseBounds.getInstance().getSpeed(), false)) {
                            controllerView.setY(oriY + (i + 1) * 8);
                        } else {
                            controllerView.setY(bounds.getMaxY());
                        }
                    }
                    increaseMoveDistance();
                } else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                    resetMoveDistance();
                }
            } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    float oriX = controllerView.getX();
                    for (int i = 0; i < moveDistance / 8; i++) {
                        // Horizontal checks look one and a half speeds ahead, e.g. 36 pixels at a
                        // speed of 24, to match the larger 12-pixel steps.
                        if (canMove(controllerView.getX() - MouseBounds.getInstance().getAcceleratedSpeed(), true)) {
                            controllerView.setX(oriX - (int) (12.0 * (i + 1)));
                        } else {
                            controllerView.setX(0);
                        }
                    }
                    increaseMoveDistance();
                } else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                    resetMoveDistance();
                }
            } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    float oriX = controllerView.getX();
                    for (int i = 0; i < moveDistance / 8; i++) {
                        if (canMove(controllerView.getX() + MouseBounds.getInstance().getAcceleratedSpeed(), true)) {
                            controllerView.setX((int) (12.0 * (i + 1)) + oriX);
                        } else {
                            controllerView.setX(bounds.getMaxX());
                        }
                    }
                    increaseMoveDistance();
                } else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                    resetMoveDistance();
                }
            }
        }

        // Only on the right or bottom bound is the target view centred on the mouse and shown;
        // anywhere else it is hidden.
        if ((controllerView.getX() == bounds.getMaxX()) || (controllerView.getY() == bounds.getMaxY())) {
            alignTargetTo(controllerView);
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setVisibility(View.INVISIBLE);
        }
        float topMargin = Browser.getBrowserApp().getResources().getDimension(R.dimen.title_top_margin);
        // No hover is sent for left or right at the bottom bound, nor for left, right or down at
        // or above the title margin; otherwise a hover goes out at the new position, and only up
        // and down also tell the position listener.
        if (controllerView.getY() == bounds.getMaxY() && (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // nothing happens at the bottom edge
        } else if ((controllerView.getY() <= (int) topMargin) && (keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_DPAD_RIGHT || keycode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // nothing happens above the title margin
        } else {
            if (positionListener != null && (keycode == KeyEvent.KEYCODE_DPAD_DOWN || keycode == KeyEvent.KEYCODE_DPAD_UP)) {
                positionListener.onPositionChanged(controllerView.getX(), controllerView.getY());
            }
            sendTouchAt(controllerView.getX(), controllerView.getY());
        }
    }

    /**
     * the temp view used for show click animation
     */
    ImageView clickIndicator;

    /**
     * fade animation for the clicking effect we use
     */
    Animation fadeAnimation;

    /**
     * hide the mouse and play the click animation at its position
     */
    public void showClickIndicator() {
        // Setting clicking first sends later keys into the click branch of handleKeyEvent until
        // the fade ends.
        clicking = true;
        controllerView.setVisibility(View.INVISIBLE);

        // add a temp click indicator at the mouse position
        clickIndicator = new ImageView(container.getContext());
        clickIndicator.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.mouse));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins place the copy at the mouse's x and y, so it stands where the hidden mouse was
        // while it fades.
        layoutParams.leftMargin = (int) (controllerView.getX());
        layoutParams.topMargin = (int) (controllerView.getY());
        container.addView(clickIndicator, layoutParams);
        // The listener on fadeAnimation removes this view and brings the mouse back when the fade
        // ends.
        clickIndicator.startAnimation(fadeAnimation);
    }

    /**
     * sends the click at the mouse position on a worker thread
     */
    public void performClick() {
        // Instrumentation.sendPointerSync can't be called on the main thread, so each click gets
        // its own thread.
        new Thread(new ClickRunnable(this)).start();
    }

    /**
     * sends a hover move to the given position on a worker thread
     */
    public void sendTouchAt(float touchX, float touchY) {
        // Each hover gets its own thread, so a burst of arrow keys can start several threads whose
        // events may arrive in any order.
        new Thread(new MoveRunnable(this, touchX, touchY)).start();
    }

    /**
     * Accepts a coordinate only when adding one base speed keeps it within the screen size from
     * MouseManager and the coordinate lies strictly between 0 and that size. For example, with
     * width 1280 and speed 24, x = 1250 passes because 1274 is within 1280, but x = 1260 fails
     * because 1284 is past it. On the y axis a sum of exactly 0 also fails.
     */
    private boolean canMove(float position, boolean xCoord) {
        boolean inside = true;
        int[] screenSize = new int[2];
        MouseManager.getInstance().copyScreenSize(screenSize);
        if (xCoord) {
            if (position + MouseBounds.getInstance().getSpeed() > screenSize[0]
                    || position + MouseBounds.getInstance().getSpeed() < 0) {
                return false;
            }
            if (position > 0 && position < screenSize[0]) {
                // inside the screen
            } else {
                inside = false;
            }
        } else {
            if (position + MouseBounds.getInstance().getSpeed() > screenSize[1]
                    || position + MouseBounds.getInstance().getSpeed() <= 0) {
                return false;
            }

            if (position > 0 && position < screenSize[1]) {
                // inside the screen
            } else {
                inside = false;
            }
        }
        return inside;
    }

    /**
     * get mouse top margin, if browser title bar is not show, the top margin is
     * the height of title bar, other wise the top margin is 0
     */
    public static int getTopMargin() {
        // Returns the title_top_margin dimension when the "all_nevershow" preference is true, and
        // 0 otherwise or when it is unset.
        int topMargin = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Browser.getBrowserApp());
        boolean state = prefs.getBoolean(
                "all_nevershow", false);
        if (state) {
            topMargin = (int) Browser.getBrowserApp().getResources().getDimension(R.dimen.title_top_margin);
        }
        return topMargin;
    }

    /**
     * Caps moveDistance at a dp limit chosen by the stored sensitivity (-1 gives 8, 0 gives 16, 1
     * gives 32, any other value 24) times screen density, growing it by 8 per key down below that
     * cap. At density 1.5 the speed is 24: middle caps at 24, so it never grows, while fast caps
     * at 48 and steps 24, 32, 40, 48.
     */
    private void increaseMoveDistance() {
        int max = 24;
        switch (MouseManager.getInstance().loadSensitivity()) {
            case -1:
                max = 8;
                break;
            case 0:
                max = 16;
                break;
            case 1:
                max = 32;
                break;
        }

        if (moveDistance < max * MouseManager.getInstance().getDensity()) {
            moveDistance += 8;
        }
    }

    private void resetMoveDistance() {
        // Uses the current shared speed, which matches baseDistance unless applySpeed has run
        // again since start().
        moveDistance = MouseBounds.getInstance().getSpeed();
    }

    /**
     * sets the mouse visibility, hiding the mouse also hides the target view
     */
    public void setControllerVisibility(int visible) {
        if (this.controllerView != null) {
            this.controllerView.setVisibility(visible);
        }
        // Hiding the mouse also hides a visible target view, so the marker doesn't stay behind on
        // its own.
        if (visible == View.INVISIBLE) {
            if (this.targetView != null && this.targetView.getVisibility() == View.VISIBLE) {
                this.targetView.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * get the coordination text
     */
    public String getPositionText() {
        // Gives the float coordinates joined by a comma, for example "120.0,48.0".
        return controllerView.getX() + "," + controllerView.getY();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Only keeps the views; bounds, speeds, timers and the fade animation all stay unset until
     * start() runs.
     */
    public CursorController(ViewGroup container, View controllerView, View targetView) {
        super();
        this.controllerView = controllerView;
        this.targetView = targetView;
        this.container = container;
    }

    private void setLastKeyTime(long timeNow) {
        this.lastKeyTime = timeNow;
    }

    public void checkIdle() {
        long now = System.currentTimeMillis();
        // Once ten seconds pass with no key, every later one-second tick posts another hide until
        // a key refreshes lastKeyTime.
        if (now - lastKeyTime > 10000) {
            handler.post(new HideRunnable(this));
        }
    }

    /**
     * Centres targetView on the given view.
     */
    public void alignTargetTo(View anchor) {
        if (this.targetView != null) {
            // Half the size difference, subtracted from the anchor's position, centres the target;
            // a 60-pixel target on a 20-pixel anchor is shifted 20 pixels left.
            int adjustHalfWidth = (this.targetView.getWidth() - anchor.getWidth()) / 2;
            int adjustHalfHeight = (this.targetView.getHeight() - anchor.getHeight()) / 2;
            this.targetView.setX(anchor.getX() - adjustHalfWidth);
            this.targetView.setY(anchor.getY() - adjustHalfHeight);
            this.targetView.setVisibility(View.VISIBLE);
        }
    }
}
