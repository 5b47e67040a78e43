// Stand-in for the ShareTrace install-attribution SDK (not served): the data an install answer carries.
package cn.net.shoot.sharetracesdk;

/**
 * Parameters the install was attributed with; null when the install has no attribution.
 */
public class AppData {

    public String paramsData;

    public AppData() {
    }

    public AppData(String paramsData) {
        this.paramsData = paramsData;
    }
}
