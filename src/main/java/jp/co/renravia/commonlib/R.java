package jp.co.renravia.commonlib;

public final class R {

	public static final class string {

		public static final int app_name = 0x7f070026;

		public static final int jp_co_renravia_commonlib_attention = 0x7f070067;

		public static final int jp_co_renravia_commonlib_ce2quick = 0x7f070068;

		public static final int jp_co_renravia_commonlib_copyright_1 = 0x7f070069;

		public static final int jp_co_renravia_commonlib_copyright_2 = 0x7f07006a;

		public static final int new_game = 0x7f07007b;
	}

	public static final class drawable {

		public static final int ce2_quickicon = 0x7f02000b;

		public static final int ic_launcher = 0x7f02005b;

		public static final int jp_co_renravia_commonlib_c_ok = 0x7f020061;

		public static final int jp_co_renravia_commonlib_ce2quick_background = 0x7f020062;

		public static final int jp_co_renravia_commonlib_ce2quick_logo = 0x7f020063;

		public static final int jp_co_renravia_commonlib_image_button = 0x7f020064;

		public static final int jp_co_renravia_commonlib_image_button_push = 0x7f020065;

		public static final int jp_co_renravia_commonlib_mast = 0x7f020066;

		public static final int jp_co_renravia_commonlib_onedroid_sky_logo = 0x7f020067;

		public static final int jp_co_renravia_commonlib_sky_logo = 0x7f020068;
	}



	public static final class xml {
		public static final int jp_co_renravia_commonlib_image_button = 0x7f050000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0005;

        public static final int AppTheme = 0x7f0b0006;
	}

	public static final class layout {
		public static final int jp_co_renravia_commonlib_ad_ce2quick = 0x7f030007;
		public static final int jp_co_renravia_commonlib_bootsplash = 0x7f030008;
		public static final int jp_co_renravia_commonlib_logo = 0x7f030009;
	}

	public static final class id {
		public static final int LinearLayout1 = 0x7f0c001a;

		public static final int imageView1 = 0x7f0c001d;

		public static final int imageView2 = 0x7f0c001c;

		public static final int scrollView1 = 0x7f0c0009;

		public static final int textView1 = 0x7f0c001e;

		public static final int textView2 = 0x7f0c001b;
	}



}
