package com.prirero.android.models.navdoc;

import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * The QR scanner's document: the user's own code (qr, its image), which tab comes first, the
 * result to show at once, and the app scripts a scan and a dismissed result run.
 */
public class ScannerNavDoc extends NavDoc {
    private static final long serialVersionUID = 602953897889371241L;

    private String qr;
    private String qrImageUrl;
    private boolean qrCodeFirst;
    private Map<String, Object> initialContentToExpand;
    private Actions actions = new Actions();

    /** The app scripts of the screen: "scan" gets the scanned data, "dismiss" runs when a result is closed. */
    public static class Actions implements Serializable {
        private static final long serialVersionUID = -2253158489189104186L;

        private AppScriptInfo scan;
        private AppScriptInfo dismiss;

        public AppScriptInfo getScan() {
            return scan;
        }

        public AppScriptInfo getDismiss() {
            return dismiss;
        }
    }

    public String getQr() {
        return qr;
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public boolean isQrCodeFirst() {
        return qrCodeFirst;
    }

    public Map<String, Object> getInitialContentToExpand() {
        return initialContentToExpand;
    }

    public Actions getActions() {
        return actions;
    }
}
