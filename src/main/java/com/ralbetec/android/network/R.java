package com.ralbetec.android.network;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131886086;

        private xml() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689531;
        public static final int bb_app_language = 2131689585;
        public static final int business_product_id = 2131689613;
        public static final int business_secret_key = 2131689614;
        public static final int business_xxtea_key = 2131689615;
        public static final int ch_code = 2131689620;
        public static final int ch_id = 2131689621;
        public static final int project_id = 2131689849;
        public static final int token_type = 2131689941;

        private string() {
        }
    }
}
