package app.navigation;

import android.text.TextUtils;

import com.velvira.securityalbums.bean.CheckVersionResult;
import com.velvira.securityalbums.bean.UserInfo;

/**
 * Holds the signed-in user as the backend last reported it, plus the start-up data.
 * VIP and guest state come only from that user info.
 */
public class UserManager {

    /**
     * volatile lets the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile UserManager instance;

    private UserInfo userInfo;
    private String installParams;
    private CheckVersionResult.Data versionData;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every accessor is synchronized on the instance, so a read on any thread sees the latest set.
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void clearUserInfo() {
        userInfo = null;
    }

    /**
     * False while no user is known, as isGuest is.
     */
    public synchronized boolean isVip() {
        return userInfo != null && userInfo.isVip();
    }

    public synchronized boolean isGuest() {
        return userInfo != null && userInfo.isGuest();
    }

    /**
     * A known user with neither a phone nor an e-mail bound.
     */
    public synchronized boolean isUnbound() {
        // TextUtils.isEmpty treats null and "" alike, so a missing phone or e-mail counts as not
        // bound.
        return userInfo != null && TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getEmail());
    }

    /**
     * The parameters the install trace reported.
     */
    public synchronized void setInstallParams(String installParams) {
        this.installParams = installParams;
    }

    /**
     * The latest version check answer.
     */
    public synchronized void setVersionData(CheckVersionResult.Data versionData) {
        this.versionData = versionData;
    }
}
