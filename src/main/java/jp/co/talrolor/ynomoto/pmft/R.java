package jp.co.talrolor.ynomoto.pmft;

public final class R {
    public static final class array {
        public static final int backgroundEntries=0x7f050004;
        public static final int backgroundValues=0x7f050005;
        public static final int csvUrlEntries=0x7f050000;
        public static final int csvUrlEntryValues=0x7f050001;
        public static final int textColorEntries=0x7f050002;
        public static final int textColorEntryValues=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background_black=0x7f020001;
        public static final int background_blue=0x7f020002;
        public static final int background_red=0x7f020003;
        public static final int background_white=0x7f020004;
        public static final int background_yellow=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class id {
        public static final int imageView1=0x7f070001;
        public static final int powerMeter=0x7f070000;
        public static final int textView1=0x7f070002;
        public static final int textView2=0x7f070003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int backgroundEditTitle=0x7f06000b;
        public static final int csvUrlDialogTitle=0x7f060005;
        public static final int csvUrlTitle1=0x7f060003;
        public static final int csvUrlTitle2=0x7f060004;
        public static final int kaoMoji69Title=0x7f060009;
        public static final int kaoMoji70Title=0x7f060008;
        public static final int kaoMoji90Title=0x7f060007;
        public static final int kaoMojiEditTitle=0x7f060006;
        public static final int textColorEditTitle=0x7f06000a;
        public static final int textView1=0x7f060002;
        public static final int textView2=0x7f060001;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int widget=0x7f040001;
    }
}
