// Stand-in for the ByteDance ad SDK's AdSlot, not served: the accepted size (dp) of an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private float mWidth;
    private float mHeight;

    public float getExpressViewAcceptedWidth() {
        return mWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mHeight;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        /** The stand-in serves the same placeholder for every code id. */
        public Builder setCodeId(String codeId) {
            return this;
        }

        /**
         * Ignored here; the SDK keeps this flag on the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** The stand-in always hands back one ad. */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mWidth = width;
            mSlot.mHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
