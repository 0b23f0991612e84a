package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle (Toutiao) ad request: the code id and sizes. */
public class AdSlot {
    public String codeId;

    /**
     * Only the code id is kept; the Pangle SDK's builder also keeps the sizes and ad count for the
     * request.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
