// Stand-in for the ShareTrace install-attribution SDK (not served): the listener of an install-trace request.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {

    void onInstall(AppData appData);

    void onError(int code, String message);
}
