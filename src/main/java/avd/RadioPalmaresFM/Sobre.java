/*
 * Serializable holder for the emaildev and sitedev strings and the logo Bitmap that
 * RadioDAO.pegaSobre reads from the cached XML.
 */
package avd.RadioPalmaresFM;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Sobre implements Serializable {
    private String emailDev;
    private String siteDev;
    private Bitmap logoDev;



    public String getEmailDev() {
        return emailDev;
    }

    public void setEmailDev(String emailDev) {
        this.emailDev = emailDev;
    }

    public String getSiteDev() {
        return siteDev;
    }

    public void setSiteDev(String siteDev) {
        this.siteDev = siteDev;
    }

    public Bitmap getLogoDev() {
        return logoDev;
    }

    public void setLogoDev(Bitmap logoDev) {
        this.logoDev = logoDev;
    }
}
