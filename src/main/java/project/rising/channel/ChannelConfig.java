package project.rising.channel;

/**
 * The channel this build is made for ("rising" when it is the maker's own; such a channel is not
 * reported). The channel of the installed package is ChannelHelper's.
 */
public class ChannelConfig
{
    public static String defaultChannel = "rising";
}
