// Plain stand-in of the updater library's com.open.hule.library.entity.AppUpdate: what an update
// offers, as com.open.hule.library.utils.UpdateManager shows it.
package com.open.hule.library.entity;

/** An offered update: where the new version is, what it brings and whether it is forced. */
public class AppUpdate {
    private final String newVersionUrl;
    private final boolean silentMode;
    private final String updateInfo;
    private final int updateResourceId;
    private final int forceUpdate;

    private AppUpdate(Builder builder) {
        this.newVersionUrl = builder.newVersionUrl;
        this.silentMode = builder.silentMode;
        this.updateInfo = builder.updateInfo;
        this.updateResourceId = builder.updateResourceId;
        this.forceUpdate = builder.forceUpdate;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    /** True: downloads at once without asking. */
    public boolean isSilentMode() {
        return silentMode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /** The dialog layout the program names for the offer. */
    public int getUpdateResourceId() {
        return updateResourceId;
    }

    /** 1: the update is forced (the offer cannot be put off); 0: it may be put off. */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public static class Builder {
        private String newVersionUrl;
        private boolean silentMode;
        private String updateInfo;
        private int updateResourceId;
        private int forceUpdate;

        public Builder newVersionUrl(String newVersionUrl) {
            this.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder isSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
            return this;
        }

        public Builder updateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public Builder updateResourceId(int updateResourceId) {
            this.updateResourceId = updateResourceId;
            return this;
        }

        public Builder forceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(this);
        }
    }
}
