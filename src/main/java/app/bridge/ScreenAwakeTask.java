package app.bridge;

import com.vellerel.online.common.MainActivity;

/**
 * Switches the FLAG_KEEP_SCREEN_ON window property on or off in the calling activity.
 */
public class ScreenAwakeTask implements Runnable
{
    public final InsomniaBridge bridge;
    public final Boolean awake;

    public ScreenAwakeTask(InsomniaBridge bridge, Boolean awake)
    {
        this.bridge = bridge;
        this.awake = awake;
    }

    public void run()
    {
        ((MainActivity) bridge.activity).setKeepScreenOn(awake);
    }
}
