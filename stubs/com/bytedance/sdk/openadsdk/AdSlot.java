/**
 * Stand-in for the CSJ (Pangle) ad SDK's request description (not served): the code id and the
 * number of ads asked for. Settings that shape a real ad do not change the placeholder ad.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String codeId;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public static class Builder {

        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The placeholder ad opens no deep link. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        /** The placeholder view takes the size of its container. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Every native type gets the same placeholder ad. */
        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
