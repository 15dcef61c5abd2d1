package com.obvovan.sanguoidle2.bazaar;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_firebase_crashlytics_build_ids_arch=0x7f030000;

    public static int com_google_firebase_crashlytics_build_ids_build_id=0x7f030001;

    public static int com_google_firebase_crashlytics_build_ids_lib=0x7f030002;
  }

  public static final class color {
    private color() {}

    public static int ic_launcher_background=0x7f0600a1;

    public static int launcherBackground=0x7f0600a2;
  }

  public static final class drawable {
    private drawable() {}

    public static int avd_logo=0x7f0800a6;

    public static int ic_wg_logo=0x7f080117;

    public static int launch_background=0x7f080119;
  }

  public static final class id {
    private id() {}

    public static int native_outer_view=0x7f0a0220;

    public static int tp_ad_choices_container=0x7f0a02be;

    public static int tp_layout_ad=0x7f0a02bf;

    public static int tp_ll_ad_choices=0x7f0a02c0;

    public static int tp_ll_nativebanner=0x7f0a02c1;

    public static int tp_mopub_native_main_image=0x7f0a02c2;

    public static int tp_native_ad_choice=0x7f0a02c3;

    public static int tp_native_ad_sponsored_label=0x7f0a02c4;

    public static int tp_native_cta_btn=0x7f0a02c5;

    public static int tp_native_icon_image=0x7f0a02c6;

    public static int tp_native_main_image=0x7f0a02c7;

    public static int tp_native_star=0x7f0a02c8;

    public static int tp_native_text=0x7f0a02c9;

    public static int tp_native_title=0x7f0a02ca;

    public static int tp_star_container=0x7f0a02cb;

    public static int tp_star_score=0x7f0a02cc;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0f0000;

    public static int ic_launcher_foreground=0x7f0f0001;

    public static int ic_launcher_round=0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f110025;

    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f110037;

    public static int default_web_client_id=0x7f110065;

    public static int gcm_defaultSenderId=0x7f11008f;

    public static int google_api_key=0x7f110096;

    public static int google_app_id=0x7f110097;

    public static int google_crash_reporting_api_key=0x7f110098;

    public static int google_storage_bucket=0x7f11009a;

    public static int project_id=0x7f110117;
  }

  public static final class style {
    private style() {}

    public static int LaunchTheme=0x7f1200be;

    public static int NormalTheme=0x7f1200cf;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config=0x7f140006;

    public static int tp_native_ad_list_item=0x7f140007;

    public static int tp_native_banner_ad_unit=0x7f140008;
  }
}
