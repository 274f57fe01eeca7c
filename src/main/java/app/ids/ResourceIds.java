/*
 * Holds integer identifiers grouped into nested classes, plus int arrays in StyleableIds with
 * constants giving positions in those arrays. The name of each ID_ constant spells its value in
 * hexadecimal, so a name and its value can be checked against each other. The outer class and
 * every nested class have private constructors and only static members. Several StyleableIds
 * arrays reference AttrIds constants directly, and each position constant must equal the index of
 * the entry it names.
 */
package app.ids;

/**
 * Generated resource identifiers and styleable attribute tables.
 */
public final class ResourceIds {

    /**
     * Private so the holder cannot be instantiated; it only scopes the nested classes.
     */
    private ResourceIds() {
    }

    /**
     * Referenced by the StyleableIds arrays, so changing a value here also changes those arrays'
     * contents.
     */
    public static final class AttrIds {
        /**
         * The name encodes the value: 0x7F040059 is 2130968665. As a compile-time constant, it is
         * copied into classes that use it, so a changed value reaches them only when they are
         * rebuilt.
         */
        public static final int ID_7F040059 = 2130968665;
        public static final int ID_7F040253 = 2130969171;
        public static final int ID_7F040255 = 2130969173;
        public static final int ID_7F040256 = 2130969174;
        public static final int ID_7F040257 = 2130969175;
        public static final int ID_7F040258 = 2130969176;
        public static final int ID_7F040259 = 2130969177;
        public static final int ID_7F04025A = 2130969178;
        public static final int ID_7F04025B = 2130969179;
        public static final int ID_7F04025C = 2130969180;
        public static final int ID_7F04025D = 2130969181;
        public static final int ID_7F04025E = 2130969182;
        public static final int ID_7F0402BF = 2130969279;
        public static final int ID_7F0403B2 = 2130969522;
        public static final int ID_7F0403F9 = 2130969593;
        public static final int ID_7F040433 = 2130969651;
        public static final int ID_7F040542 = 2130969922;

        private AttrIds() {
        }
    }

    /**
     * Same name-to-value rule as AttrIds; for example, ID_7F060023 is 0x7F060023 = 2131099683, and
     * the next constant is one higher.
     */
    public static final class BoolIds {
        public static final int ID_7F060023 = 2131099683;
        public static final int ID_7F060024 = 2131099684;
        public static final int ID_7F060379 = 2131100537;
        public static final int ID_7F06037A = 2131100538;

        private BoolIds() {
        }
    }

    /**
     * Two runs of consecutive values, 0x7F070382 to 0x7F070388 and 0x7F07066B to 0x7F070679, each
     * rising by one per constant.
     */
    public static final class ColorIds {
        public static final int ID_7F070382 = 2131166082;
        public static final int ID_7F070383 = 2131166083;
        public static final int ID_7F070384 = 2131166084;
        public static final int ID_7F070385 = 2131166085;
        public static final int ID_7F070386 = 2131166086;
        public static final int ID_7F070387 = 2131166087;
        public static final int ID_7F070388 = 2131166088;
        public static final int ID_7F07066B = 2131166827;
        public static final int ID_7F07066C = 2131166828;
        public static final int ID_7F07066D = 2131166829;
        public static final int ID_7F07066E = 2131166830;
        public static final int ID_7F07066F = 2131166831;
        public static final int ID_7F070670 = 2131166832;
        public static final int ID_7F070671 = 2131166833;
        public static final int ID_7F070672 = 2131166834;
        public static final int ID_7F070673 = 2131166835;
        public static final int ID_7F070674 = 2131166836;
        public static final int ID_7F070675 = 2131166837;
        public static final int ID_7F070676 = 2131166838;
        public static final int ID_7F070677 = 2131166839;
        public static final int ID_7F070678 = 2131166840;
        public static final int ID_7F070679 = 2131166841;

        private ColorIds() {
        }
    }

    /**
     * Twelve consecutive values, from 0x7F080310 = 2131231504 to 0x7F08031B = 2131231515.
     */
    public static final class DimenIds {
        public static final int ID_7F080310 = 2131231504;
        public static final int ID_7F080311 = 2131231505;
        public static final int ID_7F080312 = 2131231506;
        public static final int ID_7F080313 = 2131231507;
        public static final int ID_7F080314 = 2131231508;
        public static final int ID_7F080315 = 2131231509;
        public static final int ID_7F080316 = 2131231510;
        public static final int ID_7F080317 = 2131231511;
        public static final int ID_7F080318 = 2131231512;
        public static final int ID_7F080319 = 2131231513;
        public static final int ID_7F08031A = 2131231514;
        public static final int ID_7F08031B = 2131231515;

        private DimenIds() {
        }
    }

    /**
     * Declaration order carries no meaning for static constants: the low and high ranges below are
     * interleaved, but each value still matches its own name.
     */
    public static final class ViewIds {
        public static final int ID_7F0A002A = 2131361834;
        public static final int ID_7F0A002B = 2131361835;
        public static final int ID_7F0A002C = 2131361836;
        public static final int ID_7F0A002D = 2131361837;
        public static final int ID_7F0A002E = 2131361838;
        public static final int ID_7F0A002F = 2131361839;
        public static final int ID_7F0A0030 = 2131361840;
        public static final int ID_7F0A003C = 2131361852;
        public static final int ID_7F0A0042 = 2131361858;
        public static final int ID_7F0A0044 = 2131361860;
        public static final int ID_7F0A0050 = 2131361872;
        public static final int ID_7F0A0053 = 2131361875;
        public static final int ID_7F0A00BB = 2131361979;
        public static final int ID_7F0A00D0 = 2131362000;
        public static final int ID_7F0A0138 = 2131362104;
        public static final int ID_7F0A0164 = 2131362148;
        public static final int ID_7F0A01E8 = 2131362280;
        public static final int ID_7F0A0209 = 2131362313;
        public static final int ID_7F0A020A = 2131362314;
        public static final int ID_7F0A0217 = 2131362327;
        public static final int ID_7F0A021C = 2131362332;
        public static final int ID_7F0A0255 = 2131362389;
        public static final int ID_7F0A0256 = 2131362390;
        public static final int ID_7F0A037D = 2131362685;
        public static final int ID_7F0A037F = 2131362687;
        public static final int ID_7F0A0380 = 2131362688;
        /**
         * ID_7F0A0010 to ID_7F0A0029 step by one from 2131361808 to 2131361833 and are declared
         * alternately with the higher constants.
         */
        public static final int ID_7F0A0010 = 2131361808;
        public static final int ID_7F0A0381 = 2131362689;
        public static final int ID_7F0A0011 = 2131361809;
        public static final int ID_7F0A03BC = 2131362748;
        public static final int ID_7F0A0012 = 2131361810;
        public static final int ID_7F0A03BD = 2131362749;
        public static final int ID_7F0A0013 = 2131361811;
        public static final int ID_7F0A0434 = 2131362868;
        public static final int ID_7F0A0014 = 2131361812;
        public static final int ID_7F0A0435 = 2131362869;
        public static final int ID_7F0A0015 = 2131361813;
        public static final int ID_7F0A0436 = 2131362870;
        public static final int ID_7F0A0016 = 2131361814;
        public static final int ID_7F0A0437 = 2131362871;
        public static final int ID_7F0A0017 = 2131361815;
        public static final int ID_7F0A0438 = 2131362872;
        public static final int ID_7F0A0018 = 2131361816;
        public static final int ID_7F0A0439 = 2131362873;
        public static final int ID_7F0A0019 = 2131361817;
        public static final int ID_7F0A043A = 2131362874;
        public static final int ID_7F0A001A = 2131361818;
        public static final int ID_7F0A043B = 2131362875;
        public static final int ID_7F0A001B = 2131361819;
        public static final int ID_7F0A043C = 2131362876;
        public static final int ID_7F0A001C = 2131361820;
        public static final int ID_7F0A043D = 2131362877;
        public static final int ID_7F0A001D = 2131361821;
        public static final int ID_7F0A043E = 2131362878;
        public static final int ID_7F0A001E = 2131361822;
        public static final int ID_7F0A043F = 2131362879;
        public static final int ID_7F0A001F = 2131361823;
        public static final int ID_7F0A0440 = 2131362880;
        public static final int ID_7F0A0020 = 2131361824;
        public static final int ID_7F0A0441 = 2131362881;
        public static final int ID_7F0A0021 = 2131361825;
        public static final int ID_7F0A0442 = 2131362882;
        public static final int ID_7F0A0022 = 2131361826;
        public static final int ID_7F0A046E = 2131362926;
        public static final int ID_7F0A0023 = 2131361827;
        public static final int ID_7F0A046F = 2131362927;
        public static final int ID_7F0A0024 = 2131361828;
        public static final int ID_7F0A04B3 = 2131362995;
        public static final int ID_7F0A0025 = 2131361829;
        public static final int ID_7F0A0026 = 2131361830;
        public static final int ID_7F0A0027 = 2131361831;
        public static final int ID_7F0A0028 = 2131361832;
        public static final int ID_7F0A0029 = 2131361833;

        private ViewIds() {
        }
    }

    /**
     * A single value, 0x7F0B0048 = 2131427400.
     */
    public static final class LayoutIds {
        public static final int ID_7F0B0048 = 2131427400;

        private LayoutIds() {
        }
    }

    /**
     * Values are not contiguous; for example, ID_7F0D0035 is 2131558453, while the rest lie
     * between 2131558673 and 2131558687.
     */
    public static final class MenuIds {
        public static final int ID_7F0D0035 = 2131558453;
        public static final int ID_7F0D0111 = 2131558673;
        public static final int ID_7F0D0112 = 2131558674;
        public static final int ID_7F0D0119 = 2131558681;
        public static final int ID_7F0D011A = 2131558682;
        public static final int ID_7F0D011E = 2131558686;
        public static final int ID_7F0D011F = 2131558687;

        private MenuIds() {
        }
    }

    /**
     * Seven of the ten fields are blank finals assigned in the static block, so unlike ID_7F1300FA
     * and ID_7F1302CA they are not compile-time constants. They cannot serve as switch case labels
     * or annotation values, and other classes read them at run time instead of inlining them.
     */
    public static final class StringIds {
        /**
         * Blank final: Java requires exactly one assignment, made in the static initializer below.
         */
        public static final int ID_7F1300F9;
        public static final int ID_7F1300FA = 2131951866;
        public static final int ID_7F1300FB;
        public static final int ID_7F1300FC;
        public static final int ID_7F1300FD = 2131951869;
        public static final int ID_7F1300FE;
        public static final int ID_7F1300FF;
        public static final int ID_7F130100;
        public static final int ID_7F130101;
        public static final int ID_7F1302CA = 2131952330;

        static {
            // Every blank final must be assigned here exactly once or the class does not compile;
            // values follow the same pattern, e.g. 0x7F1300F9 = 2131951865.
            ID_7F1300F9 = 2131951865;
            ID_7F1300FB = 2131951867;
            ID_7F1300FC = 2131951868;
            ID_7F1300FE = 2131951870;
            ID_7F1300FF = 2131951871;
            ID_7F130100 = 2131951872;
            ID_7F130101 = 2131951873;
        }

        private StringIds() {
        }
    }

    /**
     * Seven values in two groups, 0x7F140218 to 0x7F140220 and 0x7F140387 to 0x7F140388, with gaps
     * inside the first group.
     */
    public static final class StyleIds {
        public static final int ID_7F140218 = 2132017688;
        public static final int ID_7F140219 = 2132017689;
        public static final int ID_7F14021B = 2132017691;
        public static final int ID_7F14021E = 2132017694;
        public static final int ID_7F140220 = 2132017696;
        public static final int ID_7F140387 = 2132018055;
        public static final int ID_7F140388 = 2132018056;

        private StyleIds() {
        }
    }

    /**
     * Attribute arrays, each with constants holding the positions of its entries.
     */
    public static final class StyleableIds {
        /**
         * The last two positions of MIXED_ATTRS_TEN are declared ahead of the rest, which does not
         * change their meaning: [8] is AttrIds.ID_7F04025E and [9] is AttrIds.ID_7F040542.
         */
        public static final int MIXED_ATTRS_TEN_8 = 8;
        public static final int MIXED_ATTRS_TEN_9 = 9;
        /**
         * Positions 0 to 11 of FRAMEWORK_ATTRS_TWELVE; for example, FRAMEWORK_ATTRS_TWELVE_6
         * selects 16843265.
         */
        public static final int FRAMEWORK_ATTRS_TWELVE_0 = 0;
        public static final int FRAMEWORK_ATTRS_TWELVE_1 = 1;
        public static final int FRAMEWORK_ATTRS_TWELVE_2 = 2;
        public static final int FRAMEWORK_ATTRS_TWELVE_3 = 3;
        public static final int FRAMEWORK_ATTRS_TWELVE_4 = 4;
        public static final int FRAMEWORK_ATTRS_TWELVE_5 = 5;
        public static final int FRAMEWORK_ATTRS_TWELVE_6 = 6;
        public static final int FRAMEWORK_ATTRS_TWELVE_7 = 7;
        public static final int FRAMEWORK_ATTRS_TWELVE_8 = 8;
        public static final int FRAMEWORK_ATTRS_TWELVE_9 = 9;
        public static final int FRAMEWORK_ATTRS_TWELVE_10 = 10;
        public static final int FRAMEWORK_ATTRS_TWELVE_11 = 11;
        /**
         * FRAMEWORK_ATTR_PAIR_0 selects 16843173 and FRAMEWORK_ATTR_PAIR_1 selects 16844052.
         */
        public static final int FRAMEWORK_ATTR_PAIR_0 = 0;
        public static final int FRAMEWORK_ATTR_PAIR_1 = 1;
        /**
         * APP_ATTR_PAIR_0 selects AttrIds.ID_7F0403F9 and APP_ATTR_PAIR_1 selects
         * AttrIds.ID_7F040433.
         */
        public static final int APP_ATTR_PAIR_0 = 0;
        public static final int APP_ATTR_PAIR_1 = 1;
        /**
         * Positions 0 to 2 hold literal values; MIXED_ATTRS_FIVE_3 and MIXED_ATTRS_FIVE_4 select
         * AttrIds.ID_7F040059 and AttrIds.ID_7F0402BF.
         */
        public static final int MIXED_ATTRS_FIVE_0 = 0;
        public static final int MIXED_ATTRS_FIVE_1 = 1;
        public static final int MIXED_ATTRS_FIVE_2 = 2;
        public static final int MIXED_ATTRS_FIVE_3 = 3;
        public static final int MIXED_ATTRS_FIVE_4 = 4;
        /**
         * The seven entries are consecutive AttrIds values, so APP_ATTRS_SEVEN_k selects
         * 0x7F040255 plus k; for example, APP_ATTRS_SEVEN_6 gives ID_7F04025B = 2130969179.
         */
        public static final int APP_ATTRS_SEVEN_0 = 0;
        public static final int APP_ATTRS_SEVEN_1 = 1;
        public static final int APP_ATTRS_SEVEN_2 = 2;
        public static final int APP_ATTRS_SEVEN_3 = 3;
        public static final int APP_ATTRS_SEVEN_4 = 4;
        public static final int APP_ATTRS_SEVEN_5 = 5;
        public static final int APP_ATTRS_SEVEN_6 = 6;
        /**
         * Positions 0 to 4 select literal values and positions 5 to 9 select AttrIds constants.
         */
        public static final int MIXED_ATTRS_TEN_0 = 0;
        public static final int MIXED_ATTRS_TEN_1 = 1;
        public static final int MIXED_ATTRS_TEN_2 = 2;
        public static final int MIXED_ATTRS_TEN_3 = 3;
        public static final int MIXED_ATTRS_TEN_4 = 4;
        public static final int MIXED_ATTRS_TEN_5 = 5;
        public static final int MIXED_ATTRS_TEN_6 = 6;
        public static final int MIXED_ATTRS_TEN_7 = 7;
        /**
         * Built from AttrIds references when StyleableIds is initialized, so its contents follow
         * any change to those constants.
         */
        public static final int[] APP_ATTR_PAIR = new int[]{AttrIds.ID_7F0403F9, AttrIds.ID_7F040433};
        /**
         * Mixes literal values with AttrIds constants. Inserting or reordering an entry shifts
         * later positions, and MIXED_ATTRS_FIVE_0 to MIXED_ATTRS_FIVE_4 would then need
         * renumbering to keep naming the same entries.
         */
        public static final int[] MIXED_ATTRS_FIVE = new int[]{
                16843173,
                16843551,
                16844359,
                AttrIds.ID_7F040059,
                AttrIds.ID_7F0402BF
        };
        /**
         * Only AttrIds constants, in ascending order from ID_7F040255 to ID_7F04025B, so position
         * k equals the offset from the first entry.
         */
        public static final int[] APP_ATTRS_SEVEN = new int[]{
                AttrIds.ID_7F040255,
                AttrIds.ID_7F040256,
                AttrIds.ID_7F040257,
                AttrIds.ID_7F040258,
                AttrIds.ID_7F040259,
                AttrIds.ID_7F04025A,
                AttrIds.ID_7F04025B
        };
        /**
         * Ten entries, with literal values first and AttrIds constants from position 5, matching
         * MIXED_ATTRS_TEN_0 to MIXED_ATTRS_TEN_9.
         */
        public static final int[] MIXED_ATTRS_TEN = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                AttrIds.ID_7F040253,
                AttrIds.ID_7F04025C,
                AttrIds.ID_7F04025D,
                AttrIds.ID_7F04025E,
                AttrIds.ID_7F040542
        };
        /**
         * Twelve literal values, none taken from AttrIds, indexed by FRAMEWORK_ATTRS_TWELVE_0 to
         * FRAMEWORK_ATTRS_TWELVE_11.
         */
        public static final int[] FRAMEWORK_ATTRS_TWELVE = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        /**
         * Its first entry, 16843173, also appears at position 0 of MIXED_ATTRS_FIVE.
         */
        public static final int[] FRAMEWORK_ATTR_PAIR = new int[]{
                16843173,
                16844052
        };

        private StyleableIds() {
        }
    }
}
