// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

/** Two-stage reward description handed to the reward video before it is shown. */
public class RewardVideoRewardInfo {
    private final String info;

    private RewardVideoRewardInfo(String info) {
        this.info = info;
    }

    public String getTwoStageRewardInfo() {
        return info;
    }

    public static class Builder {
        private int rewardType;
        private String basicReward;
        private String basicUnit;
        private String advancedReward;
        private String advancedUnit;
        private String multiple;

        public Builder setRewardType(int rewardType) {
            this.rewardType = rewardType;
            return this;
        }

        public Builder setBasicReward(String basicReward) {
            this.basicReward = basicReward;
            return this;
        }

        public Builder setBasicUnit(String basicUnit) {
            this.basicUnit = basicUnit;
            return this;
        }

        public Builder setAdvancedReward(String advancedReward) {
            this.advancedReward = advancedReward;
            return this;
        }

        public Builder setAdvancedUnit(String advancedUnit) {
            this.advancedUnit = advancedUnit;
            return this;
        }

        public Builder setMultiple(String multiple) {
            this.multiple = multiple;
            return this;
        }

        public RewardVideoRewardInfo create() {
            return new RewardVideoRewardInfo("type=" + rewardType + ",basic=" + basicReward + basicUnit
                    + ",advanced=" + advancedReward + advancedUnit + (multiple == null ? "" : ",multiple=" + multiple));
        }
    }
}
