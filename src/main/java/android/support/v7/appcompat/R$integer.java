/*
 * Integer resource IDs of type byte 0x0e, from 0x7f0e0000 (2131623936) to 0x7f0e0006, read like
 * the drawable constants.
 */
package android.support.v7.appcompat;

public final class R$integer
{
    public static final int abc_config_activityDefaultDur = 2131623937;
    public static final int abc_config_activityShortDur = 2131623938;
    /**
     * The lowest value, 2131623936, belongs to this field, so values do not rise with declaration
     * order.
     */
    public static final int abc_max_action_buttons = 2131623936;
    public static final int cancel_button_image_alpha = 2131623939;
    public static final int default_underline_indicator_fade_delay = 2131623941;
    public static final int default_underline_indicator_fade_length = 2131623942;
    public static final int status_bar_notification_info_maxnum = 2131623940;
}
