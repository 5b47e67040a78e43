// Stand-in for the ShareTrace install-attribution SDK (not served): the data an install answer carries.
package cn.net.shoot.sharetracesdk;

public class AppData {

    /** Parameters the install was attributed with; null without attribution. */
    public String paramsData;
}
