/*
 * Maps each style or theme name to a fixed int, so code can refer to a style through a field name
 * instead of writing its number. There is no logic to follow: every member is a public static
 * final int set from a literal, and the private constructor leaves static access as the only way
 * in. The 1088 constants run from 2131820544 to 2131821631, a span that is also 1088 wide.
 * Declarations and values mostly follow the same alphabetical order, but where one name continues
 * another with an underscore the two orders can disagree, so a field's neighbours in the text are
 * not always its numeric neighbours.
 */
package com.fenvolia.join;

/**
 * Final, with only static members and no methods. Each field is a constant variable under the Java
 * rules, because it is static, final, primitive and set from a literal, so javac copies its value
 * into every class that reads it. Editing a number here changes nothing in callers that are
 * already compiled until they are rebuilt, while a lookup by reflection reads the field at run
 * time and sees the new value at once.
 */
public final class R$style {
    /**
     * ActionButtonStyle carries the lowest value in the class, 2131820544. It and
     * ActionButtonStyleNoBack take 2131820544 and 2131820545, and the AlertDialog and Animation
     * names below carry on through 2131820551 with no number skipped, so in this stretch each name
     * is exactly one above the name declared before it.
     */
    public static final int ActionButtonStyle = 2131820544;
    public static final int ActionButtonStyleNoBack = 2131820545;
    /**
     * The plain AlertDialog_AppCompat name (2131820546) sits directly below its Light form
     * (2131820547). In this early stretch a name extended by an underscore suffix gets the next
     * value after its shorter form, a pattern that the Auto names further down do not keep.
     */
    public static final int AlertDialog_AppCompat = 2131820546;
    public static final int AlertDialog_AppCompat_Light = 2131820547;
    public static final int Animation_AppCompat_Dialog = 2131820548;
    public static final int Animation_AppCompat_DropDownUp = 2131820549;
    public static final int Animation_AppCompat_Tooltip = 2131820550;
    public static final int Animation_Design_BottomSheetDialog = 2131820551;
    /**
     * AppBaseTheme, AppCompatActivityBlankStyle and AppTheme take 2131820552, 2131820553 and
     * 2131820554, continuing the same run the AlertDialog and Animation names began. All prefixes
     * share one numbering, so the size of a value gives no clue to which family of names it comes
     * from, and a range test cannot replace a comparison with the named field.
     */
    public static final int AppBaseTheme = 2131820552;
    public static final int AppCompatActivityBlankStyle = 2131820553;
    public static final int AppTheme = 2131820554;
    /**
     * AppThemeBlack (2131820555) is the only variant name without a colour suffix. The Black, Dark
     * and Light families each start with a 0000JoinOrange entry followed by colour entries, but no
     * bare AppThemeDark or AppThemeLight field exists, so code that builds a field name by joining
     * a variant and a colour, or looks one up by reflection, finds no match for those two bare
     * forms.
     */
    public static final int AppThemeBlack = 2131820555;
    /**
     * Opens the Black family at 2131820556, the base for the offsets worked out below. It is both
     * the first declared name and the lowest value of its family, ahead of every colour entry.
     */
    public static final int AppThemeBlack0000JoinOrange = 2131820556;
    /**
     * Colours appear in alphabetical order, each with nine shades from 100 to 900 in steps of 100
     * on consecutive values. Within a family, value = base + 1 + 9 × colour index + (shade / 100 −
     * 1), counting Amber as index 0. So AppThemeBlackAmber100 = 2131820556 + 1 + 0 + 0 =
     * 2131820557, and AppThemeBlackAmber900 adds 8 more to reach 2131820565.
     */
    public static final int AppThemeBlackAmber100 = 2131820557;
    public static final int AppThemeBlackAmber200 = 2131820558;
    public static final int AppThemeBlackAmber300 = 2131820559;
    public static final int AppThemeBlackAmber400 = 2131820560;
    public static final int AppThemeBlackAmber500 = 2131820561;
    public static final int AppThemeBlackAmber600 = 2131820562;
    public static final int AppThemeBlackAmber700 = 2131820563;
    public static final int AppThemeBlackAmber800 = 2131820564;
    public static final int AppThemeBlackAmber900 = 2131820565;
    /**
     * Worked case: Blue is colour index 1, so AppThemeBlackBlue500 = 2131820556 + 1 + 9 + 4 =
     * 2131820570, the literal four lines down. The formula only describes the literals as written;
     * nothing in the class computes it, and a caller that relied on it instead of the field names
     * would drift if a colour were added to or dropped from the list.
     */
    public static final int AppThemeBlackBlue100 = 2131820566;
    public static final int AppThemeBlackBlue200 = 2131820567;
    public static final int AppThemeBlackBlue300 = 2131820568;
    public static final int AppThemeBlackBlue400 = 2131820569;
    public static final int AppThemeBlackBlue500 = 2131820570;
    public static final int AppThemeBlackBlue600 = 2131820571;
    public static final int AppThemeBlackBlue700 = 2131820572;
    public static final int AppThemeBlackBlue800 = 2131820573;
    public static final int AppThemeBlackBlue900 = 2131820574;
    /**
     * BlueGrey follows Blue alphabetically, since Blue is a prefix of it, which makes BlueGrey
     * colour index 2: AppThemeBlackBlueGrey100 = 2131820556 + 1 + 18 + 0 = 2131820575, five above
     * AppThemeBlackBlue900 at 2131820574 would be wrong; it is exactly one above it, as the two
     * colour runs touch.
     */
    public static final int AppThemeBlackBlueGrey100 = 2131820575;
    public static final int AppThemeBlackBlueGrey200 = 2131820576;
    public static final int AppThemeBlackBlueGrey300 = 2131820577;
    public static final int AppThemeBlackBlueGrey400 = 2131820578;
    public static final int AppThemeBlackBlueGrey500 = 2131820579;
    public static final int AppThemeBlackBlueGrey600 = 2131820580;
    public static final int AppThemeBlackBlueGrey700 = 2131820581;
    public static final int AppThemeBlackBlueGrey800 = 2131820582;
    public static final int AppThemeBlackBlueGrey900 = 2131820583;
    public static final int AppThemeBlackBrown100 = 2131820584;
    public static final int AppThemeBlackBrown200 = 2131820585;
    public static final int AppThemeBlackBrown300 = 2131820586;
    public static final int AppThemeBlackBrown400 = 2131820587;
    public static final int AppThemeBlackBrown500 = 2131820588;
    public static final int AppThemeBlackBrown600 = 2131820589;
    public static final int AppThemeBlackBrown700 = 2131820590;
    public static final int AppThemeBlackBrown800 = 2131820591;
    public static final int AppThemeBlackBrown900 = 2131820592;
    public static final int AppThemeBlackCyan100 = 2131820593;
    public static final int AppThemeBlackCyan200 = 2131820594;
    public static final int AppThemeBlackCyan300 = 2131820595;
    public static final int AppThemeBlackCyan400 = 2131820596;
    public static final int AppThemeBlackCyan500 = 2131820597;
    public static final int AppThemeBlackCyan600 = 2131820598;
    public static final int AppThemeBlackCyan700 = 2131820599;
    public static final int AppThemeBlackCyan800 = 2131820600;
    public static final int AppThemeBlackCyan900 = 2131820601;
    public static final int AppThemeBlackDeepOrange100 = 2131820602;
    public static final int AppThemeBlackDeepOrange200 = 2131820603;
    public static final int AppThemeBlackDeepOrange300 = 2131820604;
    public static final int AppThemeBlackDeepOrange400 = 2131820605;
    public static final int AppThemeBlackDeepOrange500 = 2131820606;
    public static final int AppThemeBlackDeepOrange600 = 2131820607;
    public static final int AppThemeBlackDeepOrange700 = 2131820608;
    public static final int AppThemeBlackDeepOrange800 = 2131820609;
    public static final int AppThemeBlackDeepOrange900 = 2131820610;
    public static final int AppThemeBlackDeepPurple100 = 2131820611;
    public static final int AppThemeBlackDeepPurple200 = 2131820612;
    public static final int AppThemeBlackDeepPurple300 = 2131820613;
    public static final int AppThemeBlackDeepPurple400 = 2131820614;
    public static final int AppThemeBlackDeepPurple500 = 2131820615;
    public static final int AppThemeBlackDeepPurple600 = 2131820616;
    public static final int AppThemeBlackDeepPurple700 = 2131820617;
    public static final int AppThemeBlackDeepPurple800 = 2131820618;
    public static final int AppThemeBlackDeepPurple900 = 2131820619;
    /**
     * Green (index 7) precedes Grey (index 8), giving AppThemeBlackGreen100 = 2131820556 + 1 + 63
     * = 2131820620 and AppThemeBlackGrey100 = 2131820556 + 1 + 72 = 2131820629, nine apart like
     * every pair of adjacent colours in the family.
     */
    public static final int AppThemeBlackGreen100 = 2131820620;
    public static final int AppThemeBlackGreen200 = 2131820621;
    public static final int AppThemeBlackGreen300 = 2131820622;
    public static final int AppThemeBlackGreen400 = 2131820623;
    public static final int AppThemeBlackGreen500 = 2131820624;
    public static final int AppThemeBlackGreen600 = 2131820625;
    public static final int AppThemeBlackGreen700 = 2131820626;
    public static final int AppThemeBlackGreen800 = 2131820627;
    public static final int AppThemeBlackGreen900 = 2131820628;
    public static final int AppThemeBlackGrey100 = 2131820629;
    public static final int AppThemeBlackGrey200 = 2131820630;
    public static final int AppThemeBlackGrey300 = 2131820631;
    public static final int AppThemeBlackGrey400 = 2131820632;
    public static final int AppThemeBlackGrey500 = 2131820633;
    public static final int AppThemeBlackGrey600 = 2131820634;
    public static final int AppThemeBlackGrey700 = 2131820635;
    public static final int AppThemeBlackGrey800 = 2131820636;
    public static final int AppThemeBlackGrey900 = 2131820637;
    public static final int AppThemeBlackIndigo100 = 2131820638;
    public static final int AppThemeBlackIndigo200 = 2131820639;
    public static final int AppThemeBlackIndigo300 = 2131820640;
    public static final int AppThemeBlackIndigo400 = 2131820641;
    public static final int AppThemeBlackIndigo500 = 2131820642;
    public static final int AppThemeBlackIndigo600 = 2131820643;
    public static final int AppThemeBlackIndigo700 = 2131820644;
    public static final int AppThemeBlackIndigo800 = 2131820645;
    public static final int AppThemeBlackIndigo900 = 2131820646;
    /**
     * The two-word colours sit where their letters put them: LightBlue (index 10) and LightGreen
     * (index 11) come before Lime (index 12). AppThemeBlackLightBlue100 = 2131820556 + 1 + 90 =
     * 2131820647 and AppThemeBlackLime100 = 2131820556 + 1 + 108 = 2131820665.
     */
    public static final int AppThemeBlackLightBlue100 = 2131820647;
    public static final int AppThemeBlackLightBlue200 = 2131820648;
    public static final int AppThemeBlackLightBlue300 = 2131820649;
    public static final int AppThemeBlackLightBlue400 = 2131820650;
    public static final int AppThemeBlackLightBlue500 = 2131820651;
    public static final int AppThemeBlackLightBlue600 = 2131820652;
    public static final int AppThemeBlackLightBlue700 = 2131820653;
    public static final int AppThemeBlackLightBlue800 = 2131820654;
    public static final int AppThemeBlackLightBlue900 = 2131820655;
    public static final int AppThemeBlackLightGreen100 = 2131820656;
    public static final int AppThemeBlackLightGreen200 = 2131820657;
    public static final int AppThemeBlackLightGreen300 = 2131820658;
    public static final int AppThemeBlackLightGreen400 = 2131820659;
    public static final int AppThemeBlackLightGreen500 = 2131820660;
    public static final int AppThemeBlackLightGreen600 = 2131820661;
    public static final int AppThemeBlackLightGreen700 = 2131820662;
    public static final int AppThemeBlackLightGreen800 = 2131820663;
    public static final int AppThemeBlackLightGreen900 = 2131820664;
    public static final int AppThemeBlackLime100 = 2131820665;
    public static final int AppThemeBlackLime200 = 2131820666;
    public static final int AppThemeBlackLime300 = 2131820667;
    public static final int AppThemeBlackLime400 = 2131820668;
    public static final int AppThemeBlackLime500 = 2131820669;
    public static final int AppThemeBlackLime600 = 2131820670;
    public static final int AppThemeBlackLime700 = 2131820671;
    public static final int AppThemeBlackLime800 = 2131820672;
    public static final int AppThemeBlackLime900 = 2131820673;
    public static final int AppThemeBlackOrange100 = 2131820674;
    public static final int AppThemeBlackOrange200 = 2131820675;
    public static final int AppThemeBlackOrange300 = 2131820676;
    public static final int AppThemeBlackOrange400 = 2131820677;
    public static final int AppThemeBlackOrange500 = 2131820678;
    public static final int AppThemeBlackOrange600 = 2131820679;
    public static final int AppThemeBlackOrange700 = 2131820680;
    public static final int AppThemeBlackOrange800 = 2131820681;
    public static final int AppThemeBlackOrange900 = 2131820682;
    public static final int AppThemeBlackPink100 = 2131820683;
    public static final int AppThemeBlackPink200 = 2131820684;
    public static final int AppThemeBlackPink300 = 2131820685;
    public static final int AppThemeBlackPink400 = 2131820686;
    public static final int AppThemeBlackPink500 = 2131820687;
    public static final int AppThemeBlackPink600 = 2131820688;
    public static final int AppThemeBlackPink700 = 2131820689;
    public static final int AppThemeBlackPink800 = 2131820690;
    public static final int AppThemeBlackPink900 = 2131820691;
    public static final int AppThemeBlackPurple100 = 2131820692;
    public static final int AppThemeBlackPurple200 = 2131820693;
    public static final int AppThemeBlackPurple300 = 2131820694;
    public static final int AppThemeBlackPurple400 = 2131820695;
    public static final int AppThemeBlackPurple500 = 2131820696;
    public static final int AppThemeBlackPurple600 = 2131820697;
    public static final int AppThemeBlackPurple700 = 2131820698;
    public static final int AppThemeBlackPurple800 = 2131820699;
    public static final int AppThemeBlackPurple900 = 2131820700;
    public static final int AppThemeBlackRed100 = 2131820701;
    public static final int AppThemeBlackRed200 = 2131820702;
    public static final int AppThemeBlackRed300 = 2131820703;
    public static final int AppThemeBlackRed400 = 2131820704;
    public static final int AppThemeBlackRed500 = 2131820705;
    public static final int AppThemeBlackRed600 = 2131820706;
    public static final int AppThemeBlackRed700 = 2131820707;
    public static final int AppThemeBlackRed800 = 2131820708;
    public static final int AppThemeBlackRed900 = 2131820709;
    public static final int AppThemeBlackTeal100 = 2131820710;
    public static final int AppThemeBlackTeal200 = 2131820711;
    public static final int AppThemeBlackTeal300 = 2131820712;
    public static final int AppThemeBlackTeal400 = 2131820713;
    public static final int AppThemeBlackTeal500 = 2131820714;
    public static final int AppThemeBlackTeal600 = 2131820715;
    public static final int AppThemeBlackTeal700 = 2131820716;
    public static final int AppThemeBlackTeal800 = 2131820717;
    public static final int AppThemeBlackTeal900 = 2131820718;
    public static final int AppThemeBlackYellow100 = 2131820719;
    public static final int AppThemeBlackYellow200 = 2131820720;
    public static final int AppThemeBlackYellow300 = 2131820721;
    public static final int AppThemeBlackYellow400 = 2131820722;
    public static final int AppThemeBlackYellow500 = 2131820723;
    public static final int AppThemeBlackYellow600 = 2131820724;
    public static final int AppThemeBlackYellow700 = 2131820725;
    public static final int AppThemeBlackYellow800 = 2131820726;
    /**
     * Closes the Black family: Yellow is colour index 18 and shade 900 is step 8, so 2131820556 +
     * 1 + 162 + 8 = 2131820727. The family is therefore 172 values long, 19 colours times 9 shades
     * plus the 0000JoinOrange entry.
     */
    public static final int AppThemeBlackYellow900 = 2131820727;
    /**
     * The Dark family starts at 2131820728, exactly 172 above the Black base, and repeats the
     * Black layout entry for entry, so each Black field and its Dark counterpart differ by 172 in
     * this table. For example AppThemeBlackRed500 is 2131820705 and AppThemeDarkRed500 is
     * 2131820877; Red is index 16, giving base + 1 + 144 + 4 = base + 149 in both families.
     */
    public static final int AppThemeDark0000JoinOrange = 2131820728;
    public static final int AppThemeDarkAmber100 = 2131820729;
    public static final int AppThemeDarkAmber200 = 2131820730;
    public static final int AppThemeDarkAmber300 = 2131820731;
    public static final int AppThemeDarkAmber400 = 2131820732;
    public static final int AppThemeDarkAmber500 = 2131820733;
    public static final int AppThemeDarkAmber600 = 2131820734;
    public static final int AppThemeDarkAmber700 = 2131820735;
    public static final int AppThemeDarkAmber800 = 2131820736;
    public static final int AppThemeDarkAmber900 = 2131820737;
    public static final int AppThemeDarkBlue100 = 2131820738;
    public static final int AppThemeDarkBlue200 = 2131820739;
    public static final int AppThemeDarkBlue300 = 2131820740;
    public static final int AppThemeDarkBlue400 = 2131820741;
    public static final int AppThemeDarkBlue500 = 2131820742;
    public static final int AppThemeDarkBlue600 = 2131820743;
    public static final int AppThemeDarkBlue700 = 2131820744;
    public static final int AppThemeDarkBlue800 = 2131820745;
    public static final int AppThemeDarkBlue900 = 2131820746;
    public static final int AppThemeDarkBlueGrey100 = 2131820747;
    public static final int AppThemeDarkBlueGrey200 = 2131820748;
    public static final int AppThemeDarkBlueGrey300 = 2131820749;
    public static final int AppThemeDarkBlueGrey400 = 2131820750;
    public static final int AppThemeDarkBlueGrey500 = 2131820751;
    public static final int AppThemeDarkBlueGrey600 = 2131820752;
    public static final int AppThemeDarkBlueGrey700 = 2131820753;
    public static final int AppThemeDarkBlueGrey800 = 2131820754;
    public static final int AppThemeDarkBlueGrey900 = 2131820755;
    public static final int AppThemeDarkBrown100 = 2131820756;
    public static final int AppThemeDarkBrown200 = 2131820757;
    public static final int AppThemeDarkBrown300 = 2131820758;
    public static final int AppThemeDarkBrown400 = 2131820759;
    public static final int AppThemeDarkBrown500 = 2131820760;
    public static final int AppThemeDarkBrown600 = 2131820761;
    public static final int AppThemeDarkBrown700 = 2131820762;
    public static final int AppThemeDarkBrown800 = 2131820763;
    public static final int AppThemeDarkBrown900 = 2131820764;
    public static final int AppThemeDarkCyan100 = 2131820765;
    public static final int AppThemeDarkCyan200 = 2131820766;
    public static final int AppThemeDarkCyan300 = 2131820767;
    public static final int AppThemeDarkCyan400 = 2131820768;
    public static final int AppThemeDarkCyan500 = 2131820769;
    public static final int AppThemeDarkCyan600 = 2131820770;
    public static final int AppThemeDarkCyan700 = 2131820771;
    public static final int AppThemeDarkCyan800 = 2131820772;
    public static final int AppThemeDarkCyan900 = 2131820773;
    public static final int AppThemeDarkDeepOrange100 = 2131820774;
    public static final int AppThemeDarkDeepOrange200 = 2131820775;
    public static final int AppThemeDarkDeepOrange300 = 2131820776;
    public static final int AppThemeDarkDeepOrange400 = 2131820777;
    public static final int AppThemeDarkDeepOrange500 = 2131820778;
    public static final int AppThemeDarkDeepOrange600 = 2131820779;
    public static final int AppThemeDarkDeepOrange700 = 2131820780;
    public static final int AppThemeDarkDeepOrange800 = 2131820781;
    public static final int AppThemeDarkDeepOrange900 = 2131820782;
    public static final int AppThemeDarkDeepPurple100 = 2131820783;
    public static final int AppThemeDarkDeepPurple200 = 2131820784;
    public static final int AppThemeDarkDeepPurple300 = 2131820785;
    public static final int AppThemeDarkDeepPurple400 = 2131820786;
    public static final int AppThemeDarkDeepPurple500 = 2131820787;
    public static final int AppThemeDarkDeepPurple600 = 2131820788;
    public static final int AppThemeDarkDeepPurple700 = 2131820789;
    public static final int AppThemeDarkDeepPurple800 = 2131820790;
    public static final int AppThemeDarkDeepPurple900 = 2131820791;
    public static final int AppThemeDarkGreen100 = 2131820792;
    public static final int AppThemeDarkGreen200 = 2131820793;
    public static final int AppThemeDarkGreen300 = 2131820794;
    public static final int AppThemeDarkGreen400 = 2131820795;
    public static final int AppThemeDarkGreen500 = 2131820796;
    public static final int AppThemeDarkGreen600 = 2131820797;
    public static final int AppThemeDarkGreen700 = 2131820798;
    public static final int AppThemeDarkGreen800 = 2131820799;
    public static final int AppThemeDarkGreen900 = 2131820800;
    public static final int AppThemeDarkGrey100 = 2131820801;
    public static final int AppThemeDarkGrey200 = 2131820802;
    public static final int AppThemeDarkGrey300 = 2131820803;
    public static final int AppThemeDarkGrey400 = 2131820804;
    public static final int AppThemeDarkGrey500 = 2131820805;
    public static final int AppThemeDarkGrey600 = 2131820806;
    public static final int AppThemeDarkGrey700 = 2131820807;
    public static final int AppThemeDarkGrey800 = 2131820808;
    public static final int AppThemeDarkGrey900 = 2131820809;
    public static final int AppThemeDarkIndigo100 = 2131820810;
    public static final int AppThemeDarkIndigo200 = 2131820811;
    public static final int AppThemeDarkIndigo300 = 2131820812;
    public static final int AppThemeDarkIndigo400 = 2131820813;
    public static final int AppThemeDarkIndigo500 = 2131820814;
    public static final int AppThemeDarkIndigo600 = 2131820815;
    public static final int AppThemeDarkIndigo700 = 2131820816;
    public static final int AppThemeDarkIndigo800 = 2131820817;
    public static final int AppThemeDarkIndigo900 = 2131820818;
    /**
     * With Dark as the variant, AppThemeDarkLightBlue100 reads as Dark plus the LightBlue colour,
     * index 10: 2131820728 + 1 + 90 = 2131820819. It has no tie to the Light family, which begins
     * at 2131820900.
     */
    public static final int AppThemeDarkLightBlue100 = 2131820819;
    public static final int AppThemeDarkLightBlue200 = 2131820820;
    public static final int AppThemeDarkLightBlue300 = 2131820821;
    public static final int AppThemeDarkLightBlue400 = 2131820822;
    public static final int AppThemeDarkLightBlue500 = 2131820823;
    public static final int AppThemeDarkLightBlue600 = 2131820824;
    public static final int AppThemeDarkLightBlue700 = 2131820825;
    public static final int AppThemeDarkLightBlue800 = 2131820826;
    public static final int AppThemeDarkLightBlue900 = 2131820827;
    public static final int AppThemeDarkLightGreen100 = 2131820828;
    public static final int AppThemeDarkLightGreen200 = 2131820829;
    public static final int AppThemeDarkLightGreen300 = 2131820830;
    public static final int AppThemeDarkLightGreen400 = 2131820831;
    public static final int AppThemeDarkLightGreen500 = 2131820832;
    public static final int AppThemeDarkLightGreen600 = 2131820833;
    public static final int AppThemeDarkLightGreen700 = 2131820834;
    public static final int AppThemeDarkLightGreen800 = 2131820835;
    public static final int AppThemeDarkLightGreen900 = 2131820836;
    public static final int AppThemeDarkLime100 = 2131820837;
    public static final int AppThemeDarkLime200 = 2131820838;
    public static final int AppThemeDarkLime300 = 2131820839;
    public static final int AppThemeDarkLime400 = 2131820840;
    public static final int AppThemeDarkLime500 = 2131820841;
    public static final int AppThemeDarkLime600 = 2131820842;
    public static final int AppThemeDarkLime700 = 2131820843;
    public static final int AppThemeDarkLime800 = 2131820844;
    public static final int AppThemeDarkLime900 = 2131820845;
    public static final int AppThemeDarkOrange100 = 2131820846;
    public static final int AppThemeDarkOrange200 = 2131820847;
    public static final int AppThemeDarkOrange300 = 2131820848;
    public static final int AppThemeDarkOrange400 = 2131820849;
    public static final int AppThemeDarkOrange500 = 2131820850;
    public static final int AppThemeDarkOrange600 = 2131820851;
    public static final int AppThemeDarkOrange700 = 2131820852;
    public static final int AppThemeDarkOrange800 = 2131820853;
    public static final int AppThemeDarkOrange900 = 2131820854;
    public static final int AppThemeDarkPink100 = 2131820855;
    public static final int AppThemeDarkPink200 = 2131820856;
    public static final int AppThemeDarkPink300 = 2131820857;
    public static final int AppThemeDarkPink400 = 2131820858;
    public static final int AppThemeDarkPink500 = 2131820859;
    public static final int AppThemeDarkPink600 = 2131820860;
    public static final int AppThemeDarkPink700 = 2131820861;
    public static final int AppThemeDarkPink800 = 2131820862;
    public static final int AppThemeDarkPink900 = 2131820863;
    public static final int AppThemeDarkPurple100 = 2131820864;
    public static final int AppThemeDarkPurple200 = 2131820865;
    public static final int AppThemeDarkPurple300 = 2131820866;
    public static final int AppThemeDarkPurple400 = 2131820867;
    public static final int AppThemeDarkPurple500 = 2131820868;
    public static final int AppThemeDarkPurple600 = 2131820869;
    public static final int AppThemeDarkPurple700 = 2131820870;
    public static final int AppThemeDarkPurple800 = 2131820871;
    public static final int AppThemeDarkPurple900 = 2131820872;
    public static final int AppThemeDarkRed100 = 2131820873;
    public static final int AppThemeDarkRed200 = 2131820874;
    public static final int AppThemeDarkRed300 = 2131820875;
    public static final int AppThemeDarkRed400 = 2131820876;
    public static final int AppThemeDarkRed500 = 2131820877;
    public static final int AppThemeDarkRed600 = 2131820878;
    public static final int AppThemeDarkRed700 = 2131820879;
    public static final int AppThemeDarkRed800 = 2131820880;
    public static final int AppThemeDarkRed900 = 2131820881;
    public static final int AppThemeDarkTeal100 = 2131820882;
    public static final int AppThemeDarkTeal200 = 2131820883;
    public static final int AppThemeDarkTeal300 = 2131820884;
    public static final int AppThemeDarkTeal400 = 2131820885;
    public static final int AppThemeDarkTeal500 = 2131820886;
    public static final int AppThemeDarkTeal600 = 2131820887;
    public static final int AppThemeDarkTeal700 = 2131820888;
    public static final int AppThemeDarkTeal800 = 2131820889;
    public static final int AppThemeDarkTeal900 = 2131820890;
    public static final int AppThemeDarkYellow100 = 2131820891;
    public static final int AppThemeDarkYellow200 = 2131820892;
    public static final int AppThemeDarkYellow300 = 2131820893;
    public static final int AppThemeDarkYellow400 = 2131820894;
    public static final int AppThemeDarkYellow500 = 2131820895;
    public static final int AppThemeDarkYellow600 = 2131820896;
    public static final int AppThemeDarkYellow700 = 2131820897;
    public static final int AppThemeDarkYellow800 = 2131820898;
    public static final int AppThemeDarkYellow900 = 2131820899;
    /**
     * The Light family begins 172 further up at 2131820900 and ends with AppThemeLightYellow900 at
     * 2131821071. Black, Dark and Light together cover 516 consecutive values, 2131820556 through
     * 2131821071, three families of 172.
     */
    public static final int AppThemeLight0000JoinOrange = 2131820900;
    public static final int AppThemeLightAmber100 = 2131820901;
    public static final int AppThemeLightAmber200 = 2131820902;
    public static final int AppThemeLightAmber300 = 2131820903;
    public static final int AppThemeLightAmber400 = 2131820904;
    public static final int AppThemeLightAmber500 = 2131820905;
    public static final int AppThemeLightAmber600 = 2131820906;
    public static final int AppThemeLightAmber700 = 2131820907;
    public static final int AppThemeLightAmber800 = 2131820908;
    public static final int AppThemeLightAmber900 = 2131820909;
    /**
     * In this family Light is the variant and Blue the colour: AppThemeLightBlue100 = 2131820900 +
     * 1 + 9 = 2131820910. The LightBlue colour of the same variant is a different field with a
     * doubled word, AppThemeLightLightBlue100, so a name parser must not read LightBlue here as
     * the colour.
     */
    public static final int AppThemeLightBlue100 = 2131820910;
    public static final int AppThemeLightBlue200 = 2131820911;
    public static final int AppThemeLightBlue300 = 2131820912;
    public static final int AppThemeLightBlue400 = 2131820913;
    public static final int AppThemeLightBlue500 = 2131820914;
    public static final int AppThemeLightBlue600 = 2131820915;
    public static final int AppThemeLightBlue700 = 2131820916;
    public static final int AppThemeLightBlue800 = 2131820917;
    public static final int AppThemeLightBlue900 = 2131820918;
    public static final int AppThemeLightBlueGrey100 = 2131820919;
    public static final int AppThemeLightBlueGrey200 = 2131820920;
    public static final int AppThemeLightBlueGrey300 = 2131820921;
    public static final int AppThemeLightBlueGrey400 = 2131820922;
    public static final int AppThemeLightBlueGrey500 = 2131820923;
    public static final int AppThemeLightBlueGrey600 = 2131820924;
    public static final int AppThemeLightBlueGrey700 = 2131820925;
    public static final int AppThemeLightBlueGrey800 = 2131820926;
    public static final int AppThemeLightBlueGrey900 = 2131820927;
    public static final int AppThemeLightBrown100 = 2131820928;
    public static final int AppThemeLightBrown200 = 2131820929;
    public static final int AppThemeLightBrown300 = 2131820930;
    public static final int AppThemeLightBrown400 = 2131820931;
    public static final int AppThemeLightBrown500 = 2131820932;
    public static final int AppThemeLightBrown600 = 2131820933;
    public static final int AppThemeLightBrown700 = 2131820934;
    public static final int AppThemeLightBrown800 = 2131820935;
    public static final int AppThemeLightBrown900 = 2131820936;
    public static final int AppThemeLightCyan100 = 2131820937;
    public static final int AppThemeLightCyan200 = 2131820938;
    public static final int AppThemeLightCyan300 = 2131820939;
    public static final int AppThemeLightCyan400 = 2131820940;
    public static final int AppThemeLightCyan500 = 2131820941;
    public static final int AppThemeLightCyan600 = 2131820942;
    public static final int AppThemeLightCyan700 = 2131820943;
    public static final int AppThemeLightCyan800 = 2131820944;
    public static final int AppThemeLightCyan900 = 2131820945;
    public static final int AppThemeLightDeepOrange100 = 2131820946;
    public static final int AppThemeLightDeepOrange200 = 2131820947;
    public static final int AppThemeLightDeepOrange300 = 2131820948;
    public static final int AppThemeLightDeepOrange400 = 2131820949;
    public static final int AppThemeLightDeepOrange500 = 2131820950;
    public static final int AppThemeLightDeepOrange600 = 2131820951;
    public static final int AppThemeLightDeepOrange700 = 2131820952;
    public static final int AppThemeLightDeepOrange800 = 2131820953;
    public static final int AppThemeLightDeepOrange900 = 2131820954;
    public static final int AppThemeLightDeepPurple100 = 2131820955;
    public static final int AppThemeLightDeepPurple200 = 2131820956;
    public static final int AppThemeLightDeepPurple300 = 2131820957;
    public static final int AppThemeLightDeepPurple400 = 2131820958;
    public static final int AppThemeLightDeepPurple500 = 2131820959;
    public static final int AppThemeLightDeepPurple600 = 2131820960;
    public static final int AppThemeLightDeepPurple700 = 2131820961;
    public static final int AppThemeLightDeepPurple800 = 2131820962;
    public static final int AppThemeLightDeepPurple900 = 2131820963;
    public static final int AppThemeLightGreen100 = 2131820964;
    public static final int AppThemeLightGreen200 = 2131820965;
    public static final int AppThemeLightGreen300 = 2131820966;
    public static final int AppThemeLightGreen400 = 2131820967;
    public static final int AppThemeLightGreen500 = 2131820968;
    public static final int AppThemeLightGreen600 = 2131820969;
    public static final int AppThemeLightGreen700 = 2131820970;
    public static final int AppThemeLightGreen800 = 2131820971;
    public static final int AppThemeLightGreen900 = 2131820972;
    public static final int AppThemeLightGrey100 = 2131820973;
    public static final int AppThemeLightGrey200 = 2131820974;
    public static final int AppThemeLightGrey300 = 2131820975;
    public static final int AppThemeLightGrey400 = 2131820976;
    public static final int AppThemeLightGrey500 = 2131820977;
    public static final int AppThemeLightGrey600 = 2131820978;
    public static final int AppThemeLightGrey700 = 2131820979;
    public static final int AppThemeLightGrey800 = 2131820980;
    public static final int AppThemeLightGrey900 = 2131820981;
    public static final int AppThemeLightIndigo100 = 2131820982;
    public static final int AppThemeLightIndigo200 = 2131820983;
    public static final int AppThemeLightIndigo300 = 2131820984;
    public static final int AppThemeLightIndigo400 = 2131820985;
    public static final int AppThemeLightIndigo500 = 2131820986;
    public static final int AppThemeLightIndigo600 = 2131820987;
    public static final int AppThemeLightIndigo700 = 2131820988;
    public static final int AppThemeLightIndigo800 = 2131820989;
    public static final int AppThemeLightIndigo900 = 2131820990;
    /**
     * The doubled word is the Light variant followed by the LightBlue colour, index 10: 2131820900
     * + 1 + 90 = 2131820991. Dropping one Light while building or parsing a name lands on
     * AppThemeLightBlue100 at 2131820910, a different style.
     */
    public static final int AppThemeLightLightBlue100 = 2131820991;
    public static final int AppThemeLightLightBlue200 = 2131820992;
    public static final int AppThemeLightLightBlue300 = 2131820993;
    public static final int AppThemeLightLightBlue400 = 2131820994;
    public static final int AppThemeLightLightBlue500 = 2131820995;
    public static final int AppThemeLightLightBlue600 = 2131820996;
    public static final int AppThemeLightLightBlue700 = 2131820997;
    public static final int AppThemeLightLightBlue800 = 2131820998;
    public static final int AppThemeLightLightBlue900 = 2131820999;
    public static final int AppThemeLightLightGreen100 = 2131821000;
    public static final int AppThemeLightLightGreen200 = 2131821001;
    public static final int AppThemeLightLightGreen300 = 2131821002;
    public static final int AppThemeLightLightGreen400 = 2131821003;
    public static final int AppThemeLightLightGreen500 = 2131821004;
    public static final int AppThemeLightLightGreen600 = 2131821005;
    public static final int AppThemeLightLightGreen700 = 2131821006;
    public static final int AppThemeLightLightGreen800 = 2131821007;
    public static final int AppThemeLightLightGreen900 = 2131821008;
    public static final int AppThemeLightLime100 = 2131821009;
    public static final int AppThemeLightLime200 = 2131821010;
    public static final int AppThemeLightLime300 = 2131821011;
    public static final int AppThemeLightLime400 = 2131821012;
    public static final int AppThemeLightLime500 = 2131821013;
    public static final int AppThemeLightLime600 = 2131821014;
    public static final int AppThemeLightLime700 = 2131821015;
    public static final int AppThemeLightLime800 = 2131821016;
    public static final int AppThemeLightLime900 = 2131821017;
    public static final int AppThemeLightOrange100 = 2131821018;
    public static final int AppThemeLightOrange200 = 2131821019;
    public static final int AppThemeLightOrange300 = 2131821020;
    public static final int AppThemeLightOrange400 = 2131821021;
    public static final int AppThemeLightOrange500 = 2131821022;
    public static final int AppThemeLightOrange600 = 2131821023;
    public static final int AppThemeLightOrange700 = 2131821024;
    public static final int AppThemeLightOrange800 = 2131821025;
    public static final int AppThemeLightOrange900 = 2131821026;
    public static final int AppThemeLightPink100 = 2131821027;
    public static final int AppThemeLightPink200 = 2131821028;
    public static final int AppThemeLightPink300 = 2131821029;
    public static final int AppThemeLightPink400 = 2131821030;
    public static final int AppThemeLightPink500 = 2131821031;
    public static final int AppThemeLightPink600 = 2131821032;
    public static final int AppThemeLightPink700 = 2131821033;
    public static final int AppThemeLightPink800 = 2131821034;
    public static final int AppThemeLightPink900 = 2131821035;
    public static final int AppThemeLightPurple100 = 2131821036;
    public static final int AppThemeLightPurple200 = 2131821037;
    public static final int AppThemeLightPurple300 = 2131821038;
    public static final int AppThemeLightPurple400 = 2131821039;
    public static final int AppThemeLightPurple500 = 2131821040;
    public static final int AppThemeLightPurple600 = 2131821041;
    public static final int AppThemeLightPurple700 = 2131821042;
    public static final int AppThemeLightPurple800 = 2131821043;
    public static final int AppThemeLightPurple900 = 2131821044;
    public static final int AppThemeLightRed100 = 2131821045;
    public static final int AppThemeLightRed200 = 2131821046;
    public static final int AppThemeLightRed300 = 2131821047;
    public static final int AppThemeLightRed400 = 2131821048;
    public static final int AppThemeLightRed500 = 2131821049;
    public static final int AppThemeLightRed600 = 2131821050;
    public static final int AppThemeLightRed700 = 2131821051;
    public static final int AppThemeLightRed800 = 2131821052;
    public static final int AppThemeLightRed900 = 2131821053;
    public static final int AppThemeLightTeal100 = 2131821054;
    public static final int AppThemeLightTeal200 = 2131821055;
    public static final int AppThemeLightTeal300 = 2131821056;
    public static final int AppThemeLightTeal400 = 2131821057;
    public static final int AppThemeLightTeal500 = 2131821058;
    public static final int AppThemeLightTeal600 = 2131821059;
    public static final int AppThemeLightTeal700 = 2131821060;
    public static final int AppThemeLightTeal800 = 2131821061;
    public static final int AppThemeLightTeal900 = 2131821062;
    public static final int AppThemeLightYellow100 = 2131821063;
    public static final int AppThemeLightYellow200 = 2131821064;
    public static final int AppThemeLightYellow300 = 2131821065;
    public static final int AppThemeLightYellow400 = 2131821066;
    public static final int AppThemeLightYellow500 = 2131821067;
    public static final int AppThemeLightYellow600 = 2131821068;
    public static final int AppThemeLightYellow700 = 2131821069;
    public static final int AppThemeLightYellow800 = 2131821070;
    public static final int AppThemeLightYellow900 = 2131821071;
    /**
     * From here declaration order and value order part ways. AutoDialogTheme is 2131821072, but
     * the next declared name, AutoDialogThemeAppCompat, is 2131821074, while
     * AutoDialogTheme_Light, declared after it, is 2131821073. The underscore form takes the lower
     * number although it is declared later, so numeric neighbours must be found by value, not by
     * position.
     */
    public static final int AutoDialogTheme = 2131821072;
    public static final int AutoDialogThemeAppCompat = 2131821074;
    public static final int AutoDialogTheme_Light = 2131821073;
    /**
     * The same swap repeats for AutoTheme: AutoTheme is 2131821075 and AutoTheme_Light, declared
     * last of the four, is 2131821076, ahead of AutoThemeAppCompat (2131821077) and
     * AutoThemeAppCompatDialog (2131821078). AutoTranslucentTheme follows at 2131821079.
     */
    public static final int AutoTheme = 2131821075;
    public static final int AutoThemeAppCompat = 2131821077;
    public static final int AutoThemeAppCompatDialog = 2131821078;
    public static final int AutoTheme_Light = 2131821076;
    public static final int AutoTranslucentTheme = 2131821079;
    /**
     * BadgeText at 2131821080 sits right after AutoTranslucentTheme. The Base_ names then hold
     * 2131821081 up to 2131821269, though within that block their values do not follow their
     * declared order everywhere.
     */
    public static final int BadgeText = 2131821080;
    public static final int Base_AlertDialog_AppCompat = 2131821081;
    public static final int Base_AlertDialog_AppCompat_Light = 2131821082;
    public static final int Base_Animation_AppCompat_Dialog = 2131821083;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131821084;
    public static final int Base_Animation_AppCompat_Tooltip = 2131821085;
    public static final int Base_CardView = 2131821086;
    /**
     * Declared before Base_DialogWindowTitle_AppCompat yet one above it: 2131821088 against
     * 2131821087. Same pattern as the Auto names: the name continuing with an underscore gets the
     * lower value.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131821088;
    public static final int Base_DialogWindowTitle_AppCompat = 2131821087;
    /**
     * The 48 Base_TextAppearance names take 2131821089 through 2131821136 in declared order, one
     * step per line, so here line position and value agree.
     */
    public static final int Base_TextAppearance_AppCompat = 2131821089;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131821090;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131821091;
    public static final int Base_TextAppearance_AppCompat_Button = 2131821092;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131821093;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131821094;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131821095;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131821096;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131821097;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131821098;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131821099;
    public static final int Base_TextAppearance_AppCompat_Large = 2131821100;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131821101;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131821102;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131821103;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131821104;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131821105;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131821106;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131821107;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131821108;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131821109;
    public static final int Base_TextAppearance_AppCompat_Small = 2131821110;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131821111;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131821112;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131821113;
    public static final int Base_TextAppearance_AppCompat_Title = 2131821114;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131821115;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131821116;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131821117;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131821118;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131821119;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131821120;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131821121;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131821122;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131821123;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131821124;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131821125;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131821126;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131821127;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131821128;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131821129;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131821130;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131821131;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131821132;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131821133;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131821134;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131821135;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131821136;
    /**
     * Base_ThemeOverlay is declared ahead of Base_Theme but numbered after it: its nine values run
     * 2131821168 to 2131821176, while the 31 Base_Theme names below hold 2131821137 to 2131821167.
     * The value right after Base_Theme_MaterialComponents_Light_DialogWhenLarge (2131821167) is
     * therefore Base_ThemeOverlay_AppCompat, declared 36 lines earlier.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131821168;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131821169;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131821170;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131821171;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131821172;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131821173;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131821174;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131821175;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131821176;
    /**
     * Within Base_Theme_AppCompat, DialogWhenLarge (2131821143) is declared before Dialog_Alert,
     * Dialog_FixedSize and Dialog_MinWidth yet numbered after them (2131821140 to 2131821142). The
     * Light group and both MaterialComponents groups below repeat the swap, with their
     * DialogWhenLarge names at 2131821150, 2131821158 and 2131821167.
     */
    public static final int Base_Theme_AppCompat = 2131821137;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131821138;
    public static final int Base_Theme_AppCompat_Dialog = 2131821139;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131821143;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131821140;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131821141;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131821142;
    public static final int Base_Theme_AppCompat_Light = 2131821144;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131821145;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131821146;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131821150;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131821147;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131821148;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131821149;
    public static final int Base_Theme_MaterialComponents = 2131821151;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131821152;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131821153;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131821154;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131821158;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131821155;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131821156;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131821157;
    public static final int Base_Theme_MaterialComponents_Light = 2131821159;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131821160;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131821161;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131821162;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131821163;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131821167;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131821164;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131821165;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131821166;
    /**
     * The Base_V14 names show the overlay swap on a small scale: its two ThemeOverlay names hold
     * 2131821184 and 2131821185, above all seven Base_V14_Theme names declared after them
     * (2131821177 to 2131821183).
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131821184;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131821185;
    public static final int Base_V14_Theme_MaterialComponents = 2131821177;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131821178;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131821179;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131821180;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131821181;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131821182;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131821183;
    /**
     * Base_V21 follows suit: Base_V21_ThemeOverlay_AppCompat_Dialog is 2131821190, one above the
     * last of the four Base_V21_Theme names (2131821186 to 2131821189) that come after it in the
     * text.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131821190;
    public static final int Base_V21_Theme_AppCompat = 2131821186;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131821187;
    public static final int Base_V21_Theme_AppCompat_Light = 2131821188;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131821189;
    /**
     * The V22, V23, V26 and V28 names run on 2131821191 to 2131821199 in declared order. Each of
     * these versions has a Theme_AppCompat and a Theme_AppCompat_Light entry, and V26 alone also
     * has Base_V26_Widget_AppCompat_Toolbar at 2131821197, which puts the V28 pair at 2131821198
     * and 2131821199.
     */
    public static final int Base_V22_Theme_AppCompat = 2131821191;
    public static final int Base_V22_Theme_AppCompat_Light = 2131821192;
    public static final int Base_V23_Theme_AppCompat = 2131821193;
    public static final int Base_V23_Theme_AppCompat_Light = 2131821194;
    public static final int Base_V26_Theme_AppCompat = 2131821195;
    public static final int Base_V26_Theme_AppCompat_Light = 2131821196;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131821197;
    public static final int Base_V28_Theme_AppCompat = 2131821198;
    public static final int Base_V28_Theme_AppCompat_Light = 2131821199;
    /**
     * Base_V7 repeats the overlay swap once more, with Base_V7_ThemeOverlay_AppCompat_Dialog at
     * 2131821204 above the four Theme names (2131821200 to 2131821203), and then three widget
     * names at 2131821205 to 2131821207.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131821204;
    public static final int Base_V7_Theme_AppCompat = 2131821200;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131821201;
    public static final int Base_V7_Theme_AppCompat_Light = 2131821202;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131821203;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131821205;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131821206;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131821207;
    /**
     * The 58 Base_Widget_AppCompat names hold 2131821208 to 2131821265; they are in value order
     * except where ButtonBar meets the Button_ variants.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131821208;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131821209;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131821210;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131821211;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131821212;
    public static final int Base_Widget_AppCompat_ActionButton = 2131821213;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131821214;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131821215;
    public static final int Base_Widget_AppCompat_ActionMode = 2131821216;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131821217;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131821218;
    public static final int Base_Widget_AppCompat_Button = 2131821219;
    /**
     * ButtonBar and ButtonBar_AlertDialog (2131821225 and 2131821226) are declared ahead of the
     * five Button_ variants but numbered after all of them, 2131821220 to 2131821224. Reading the
     * lines in order, the value jumps from 2131821219 to 2131821225 and back to 2131821220.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131821225;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131821226;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131821220;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131821221;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131821222;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131821223;
    public static final int Base_Widget_AppCompat_Button_Small = 2131821224;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131821227;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131821228;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131821229;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131821230;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131821231;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131821232;
    public static final int Base_Widget_AppCompat_EditText = 2131821233;
    public static final int Base_Widget_AppCompat_ImageButton = 2131821234;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131821235;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131821236;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131821237;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131821238;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131821239;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131821240;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131821241;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131821242;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131821243;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131821244;
    public static final int Base_Widget_AppCompat_ListView = 2131821245;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131821246;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131821247;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131821248;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131821249;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131821250;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131821251;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131821252;
    public static final int Base_Widget_AppCompat_RatingBar = 2131821253;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131821254;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131821255;
    public static final int Base_Widget_AppCompat_SearchView = 2131821256;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131821257;
    public static final int Base_Widget_AppCompat_SeekBar = 2131821258;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131821259;
    public static final int Base_Widget_AppCompat_Spinner = 2131821260;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131821261;
    public static final int Base_Widget_AppCompat_TextView = 2131821262;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131821263;
    public static final int Base_Widget_AppCompat_Toolbar = 2131821264;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131821265;
    /**
     * Base_Widget_Design_TabLayout (2131821266) and the three Base_Widget_MaterialComponents names
     * (2131821267 to 2131821269) close the Base_ block, so the next value, 2131821270, belongs to
     * CardView.
     */
    public static final int Base_Widget_Design_TabLayout = 2131821266;
    public static final int Base_Widget_MaterialComponents_Chip = 2131821267;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131821268;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131821269;
    /**
     * CardView and its Dark and Light forms hold 2131821270 to 2131821272, 184 above Base_CardView
     * at 2131821086; names that share a word can be far apart in value, so one cannot be derived
     * from the other.
     */
    public static final int CardView = 2131821270;
    public static final int CardView_Dark = 2131821271;
    public static final int CardView_Light = 2131821272;
    public static final int DialogTheme = 2131821273;
    public static final int Invisible = 2131821274;
    public static final int InvisibleCall = 2131821275;
    /**
     * JoinAppTheme, JoinAppThemeDark and JoinAppThemeLight hold 2131821276 to 2131821278. No
     * arithmetic ties them to the AppThemeDark and AppThemeLight families far below: the Dark form
     * here is 1 above the plain name, not 172.
     */
    public static final int JoinAppTheme = 2131821276;
    public static final int JoinAppThemeDark = 2131821277;
    public static final int JoinAppThemeLight = 2131821278;
    /**
     * NavigationDrawerTextAppearance (2131821279) and the three Notification names (2131821280 to
     * 2131821282) continue in declared order, with NotificationSubText ahead of NotificationText
     * and NotificationTitle.
     */
    public static final int NavigationDrawerTextAppearance = 2131821279;
    public static final int NotificationSubText = 2131821280;
    public static final int NotificationText = 2131821281;
    public static final int NotificationTitle = 2131821282;
    /**
     * The 14 Platform names take 2131821283 to 2131821296 in declared order.
     */
    public static final int Platform_AppCompat = 2131821283;
    public static final int Platform_AppCompat_Light = 2131821284;
    public static final int Platform_MaterialComponents = 2131821285;
    public static final int Platform_MaterialComponents_Dialog = 2131821286;
    public static final int Platform_MaterialComponents_Light = 2131821287;
    public static final int Platform_MaterialComponents_Light_Dialog = 2131821288;
    public static final int Platform_ThemeOverlay_AppCompat = 2131821289;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131821290;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131821291;
    public static final int Platform_V21_AppCompat = 2131821292;
    public static final int Platform_V21_AppCompat_Light = 2131821293;
    public static final int Platform_V25_AppCompat = 2131821294;
    public static final int Platform_V25_AppCompat_Light = 2131821295;
    public static final int Platform_Widget_AppCompat_Spinner = 2131821296;
    /**
     * The Preference names show a longer reordering. Preference itself is 2131821297, the
     * underscore forms from Preference_Category to Preference_SwitchPreference_Material hold
     * 2131821298 to 2131821318, PreferenceFragment and PreferenceFragmentList come next at
     * 2131821319 to 2131821322, the three PreferenceThemeOverlay names at 2131821323 to
     * 2131821325, and only then the two Preference_TextAppearance names at 2131821326 and
     * 2131821327.
     */
    public static final int Preference = 2131821297;
    /**
     * PreferenceFragment_Material is declared after PreferenceFragmentList_Material yet holds
     * 2131821320, between PreferenceFragment (2131821319) and PreferenceFragmentList (2131821321);
     * the underscore form again takes the lower value.
     */
    public static final int PreferenceFragment = 2131821319;
    public static final int PreferenceFragmentList = 2131821321;
    public static final int PreferenceFragmentList_Material = 2131821322;
    public static final int PreferenceFragment_Material = 2131821320;
    /**
     * PreferenceThemeOverlay, PreferenceThemeOverlay_v14 and PreferenceThemeOverlay_v14_Material
     * take 2131821323 to 2131821325; the lower-case v in two of the names is part of the field
     * name, so a lookup by name must match that case.
     */
    public static final int PreferenceThemeOverlay = 2131821323;
    public static final int PreferenceThemeOverlay_v14 = 2131821324;
    public static final int PreferenceThemeOverlay_v14_Material = 2131821325;
    public static final int Preference_Category = 2131821298;
    public static final int Preference_Category_Material = 2131821299;
    public static final int Preference_CheckBoxPreference = 2131821300;
    public static final int Preference_CheckBoxPreference_Material = 2131821301;
    public static final int Preference_DialogPreference = 2131821302;
    public static final int Preference_DialogPreference_EditTextPreference = 2131821303;
    public static final int Preference_DialogPreference_EditTextPreference_Material = 2131821304;
    public static final int Preference_DialogPreference_Material = 2131821305;
    public static final int Preference_DropDown = 2131821306;
    public static final int Preference_DropDown_Material = 2131821307;
    public static final int Preference_Information = 2131821308;
    public static final int Preference_Information_Material = 2131821309;
    public static final int Preference_Material = 2131821310;
    public static final int Preference_PreferenceScreen = 2131821311;
    public static final int Preference_PreferenceScreen_Material = 2131821312;
    public static final int Preference_SeekBarPreference = 2131821313;
    public static final int Preference_SeekBarPreference_Material = 2131821314;
    public static final int Preference_SwitchPreference = 2131821315;
    /**
     * Another local swap: Preference_SwitchPreferenceCompat (2131821317) and its Material form
     * (2131821318) are declared before Preference_SwitchPreference_Material, which holds the lower
     * 2131821316.
     */
    public static final int Preference_SwitchPreferenceCompat = 2131821317;
    public static final int Preference_SwitchPreferenceCompat_Material = 2131821318;
    public static final int Preference_SwitchPreference_Material = 2131821316;
    /**
     * Declared among the Preference_ names but numbered 2131821326 and 2131821327, after
     * PreferenceThemeOverlay_v14_Material; a value range of 2131821298 to 2131821318 taken as the
     * Preference_ block misses these two.
     */
    public static final int Preference_TextAppearanceMaterialBody2 = 2131821326;
    public static final int Preference_TextAppearanceMaterialSubhead = 2131821327;
    /**
     * RadioButtonStyle holds 2131821328; the 15 RtlOverlay names follow at 2131821329 to
     * 2131821343 and the two RtlUnderlay names at 2131821344 and 2131821345, all in declared
     * order.
     */
    public static final int RadioButtonStyle = 2131821328;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131821329;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131821330;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131821331;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131821332;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131821333;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131821334;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131821335;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131821336;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131821337;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131821338;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131821339;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131821340;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131821341;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131821342;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131821343;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131821344;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131821345;
    /**
     * SubtitleTextAppearance (2131821346) is followed by the 48 TextAppearance_AppCompat names at
     * 2131821347 to 2131821394 in declared order. These are separate fields from the
     * Base_TextAppearance_AppCompat names: TextAppearance_AppCompat_Body1 is 2131821348 while
     * Base_TextAppearance_AppCompat_Body1 is 2131821090, and the gap between such pairs is not the
     * same throughout, because the two lists hold different sets of names.
     */
    public static final int SubtitleTextAppearance = 2131821346;
    public static final int TextAppearance_AppCompat = 2131821347;
    public static final int TextAppearance_AppCompat_Body1 = 2131821348;
    public static final int TextAppearance_AppCompat_Body2 = 2131821349;
    public static final int TextAppearance_AppCompat_Button = 2131821350;
    public static final int TextAppearance_AppCompat_Caption = 2131821351;
    public static final int TextAppearance_AppCompat_Display1 = 2131821352;
    public static final int TextAppearance_AppCompat_Display2 = 2131821353;
    public static final int TextAppearance_AppCompat_Display3 = 2131821354;
    public static final int TextAppearance_AppCompat_Display4 = 2131821355;
    public static final int TextAppearance_AppCompat_Headline = 2131821356;
    public static final int TextAppearance_AppCompat_Inverse = 2131821357;
    public static final int TextAppearance_AppCompat_Large = 2131821358;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131821359;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131821360;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131821361;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131821362;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131821363;
    public static final int TextAppearance_AppCompat_Medium = 2131821364;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131821365;
    public static final int TextAppearance_AppCompat_Menu = 2131821366;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131821367;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131821368;
    public static final int TextAppearance_AppCompat_Small = 2131821369;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131821370;
    public static final int TextAppearance_AppCompat_Subhead = 2131821371;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131821372;
    public static final int TextAppearance_AppCompat_Title = 2131821373;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131821374;
    public static final int TextAppearance_AppCompat_Tooltip = 2131821375;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131821376;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131821377;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131821378;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131821379;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131821380;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131821381;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131821382;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131821383;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131821384;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131821385;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131821386;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131821387;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131821388;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131821389;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131821390;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131821391;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131821392;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131821393;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131821394;
    /**
     * The ten Compat_Notification names take 2131821395 to 2131821404; Info, Line2, Time and Title
     * are each followed directly by their _Media form, both in the text and in value.
     */
    public static final int TextAppearance_Compat_Notification = 2131821395;
    public static final int TextAppearance_Compat_Notification_Info = 2131821396;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131821397;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131821398;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131821399;
    public static final int TextAppearance_Compat_Notification_Media = 2131821400;
    public static final int TextAppearance_Compat_Notification_Time = 2131821401;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131821402;
    public static final int TextAppearance_Compat_Notification_Title = 2131821403;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131821404;
    /**
     * The eight TextAppearance_Design names hold 2131821405 to 2131821412 and the 15
     * TextAppearance_MaterialComponents names 2131821413 to 2131821427, with the three
     * TextAppearance_Widget names closing the text appearances at 2131821428 to 2131821430.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131821405;
    public static final int TextAppearance_Design_Counter = 2131821406;
    public static final int TextAppearance_Design_Counter_Overflow = 2131821407;
    public static final int TextAppearance_Design_Error = 2131821408;
    public static final int TextAppearance_Design_HelperText = 2131821409;
    public static final int TextAppearance_Design_Hint = 2131821410;
    public static final int TextAppearance_Design_Snackbar_Message = 2131821411;
    public static final int TextAppearance_Design_Tab = 2131821412;
    public static final int TextAppearance_MaterialComponents_Body1 = 2131821413;
    public static final int TextAppearance_MaterialComponents_Body2 = 2131821414;
    public static final int TextAppearance_MaterialComponents_Button = 2131821415;
    public static final int TextAppearance_MaterialComponents_Caption = 2131821416;
    public static final int TextAppearance_MaterialComponents_Chip = 2131821417;
    public static final int TextAppearance_MaterialComponents_Headline1 = 2131821418;
    public static final int TextAppearance_MaterialComponents_Headline2 = 2131821419;
    public static final int TextAppearance_MaterialComponents_Headline3 = 2131821420;
    public static final int TextAppearance_MaterialComponents_Headline4 = 2131821421;
    public static final int TextAppearance_MaterialComponents_Headline5 = 2131821422;
    public static final int TextAppearance_MaterialComponents_Headline6 = 2131821423;
    public static final int TextAppearance_MaterialComponents_Overline = 2131821424;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131821425;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131821426;
    public static final int TextAppearance_MaterialComponents_Tab = 2131821427;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131821428;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131821429;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131821430;
    /**
     * The 21 ThemeOverlay names are declared before the 51 Theme_ names but hold the higher
     * values, 2131821482 to 2131821502 against 2131821431 to 2131821481, the same overlay swap
     * seen in the Base_ block.
     */
    public static final int ThemeOverlay_AppCompat = 2131821482;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131821483;
    public static final int ThemeOverlay_AppCompat_Dark = 2131821484;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131821485;
    public static final int ThemeOverlay_AppCompat_DayNight = 2131821486;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2131821487;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131821488;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131821489;
    public static final int ThemeOverlay_AppCompat_Light = 2131821490;
    public static final int ThemeOverlay_MaterialComponents = 2131821491;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131821492;
    public static final int ThemeOverlay_MaterialComponents_Dark = 2131821493;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131821494;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 2131821495;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131821496;
    public static final int ThemeOverlay_MaterialComponents_Light = 2131821497;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131821498;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131821499;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821500;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131821501;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821502;
    /**
     * Theme_AppCompat repeats the DialogWhenLarge swap three times: DayNight_DialogWhenLarge is
     * 2131821438, above DayNight_Dialog_Alert and DayNight_Dialog_MinWidth (2131821436,
     * 2131821437); DialogWhenLarge is 2131821443, above Dialog_Alert and Dialog_MinWidth
     * (2131821441, 2131821442); and Light_DialogWhenLarge is 2131821450, above 2131821448 and
     * 2131821449.
     */
    public static final int Theme_AppCompat = 2131821431;
    public static final int Theme_AppCompat_CompactMenu = 2131821432;
    public static final int Theme_AppCompat_DayNight = 2131821433;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131821434;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131821435;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131821438;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131821436;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131821437;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131821439;
    public static final int Theme_AppCompat_Dialog = 2131821440;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131821443;
    public static final int Theme_AppCompat_Dialog_Alert = 2131821441;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131821442;
    public static final int Theme_AppCompat_Empty = 2131821444;
    public static final int Theme_AppCompat_Light = 2131821445;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131821446;
    public static final int Theme_AppCompat_Light_Dialog = 2131821447;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131821450;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131821448;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131821449;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131821451;
    public static final int Theme_AppCompat_NoActionBar = 2131821452;
    public static final int Theme_Design = 2131821453;
    public static final int Theme_Design_BottomSheetDialog = 2131821454;
    public static final int Theme_Design_Light = 2131821455;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131821456;
    public static final int Theme_Design_Light_NoActionBar = 2131821457;
    public static final int Theme_Design_NoActionBar = 2131821458;
    /**
     * Theme_IAPTheme holds 2131821459, between the six Theme_Design names (2131821453 to
     * 2131821458) and the 21 Theme_MaterialComponents names (2131821460 to 2131821480).
     */
    public static final int Theme_IAPTheme = 2131821459;
    public static final int Theme_MaterialComponents = 2131821460;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 2131821461;
    public static final int Theme_MaterialComponents_Bridge = 2131821462;
    public static final int Theme_MaterialComponents_CompactMenu = 2131821463;
    public static final int Theme_MaterialComponents_Dialog = 2131821464;
    /**
     * Theme_MaterialComponents_DialogWhenLarge (2131821467) and
     * Theme_MaterialComponents_Light_DialogWhenLarge (2131821476) follow the same swap, each one
     * above the Dialog_Alert and Dialog_MinWidth pair declared after it.
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131821467;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131821465;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131821466;
    public static final int Theme_MaterialComponents_Light = 2131821468;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131821469;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131821470;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131821471;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131821472;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131821473;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131821476;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131821474;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131821475;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2131821477;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131821478;
    public static final int Theme_MaterialComponents_NoActionBar = 2131821479;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131821480;
    /**
     * Closes the Theme_ values at 2131821481; the next value up, 2131821482, belongs to
     * ThemeOverlay_AppCompat, declared 71 lines earlier.
     */
    public static final int Theme_PlayCore_Transparent = 2131821481;
    /**
     * The three ToolBarStyle names take 2131821503 to 2131821505, right after the last
     * ThemeOverlay value, and the four Welcome names follow at 2131821506 to 2131821509 with each
     * SignIn form one above its plain name.
     */
    public static final int ToolBarStyle = 2131821503;
    public static final int ToolBarStyleJoinDark = 2131821504;
    public static final int ToolBarStyleJoinLight = 2131821505;
    public static final int WelcomeContentAppearance = 2131821506;
    public static final int WelcomeContentAppearanceSignIn = 2131821507;
    public static final int WelcomeHeadingAppearance = 2131821508;
    public static final int WelcomeHeadingAppearanceSignIn = 2131821509;
    /**
     * The 73 Widget_AppCompat names take 2131821510 to 2131821582; as in the Base_Widget_AppCompat
     * block, only the ButtonBar pair breaks the declared order.
     */
    public static final int Widget_AppCompat_ActionBar = 2131821510;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131821511;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131821512;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131821513;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131821514;
    public static final int Widget_AppCompat_ActionButton = 2131821515;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131821516;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131821517;
    public static final int Widget_AppCompat_ActionMode = 2131821518;
    public static final int Widget_AppCompat_ActivityChooserView = 2131821519;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131821520;
    public static final int Widget_AppCompat_Button = 2131821521;
    /**
     * Declared before the Button_ variants but numbered 2131821527 and 2131821528, after all five
     * of them at 2131821522 to 2131821526.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131821527;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131821528;
    public static final int Widget_AppCompat_Button_Borderless = 2131821522;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131821523;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131821524;
    public static final int Widget_AppCompat_Button_Colored = 2131821525;
    public static final int Widget_AppCompat_Button_Small = 2131821526;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131821529;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131821530;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131821531;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131821532;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131821533;
    public static final int Widget_AppCompat_EditText = 2131821534;
    public static final int Widget_AppCompat_ImageButton = 2131821535;
    public static final int Widget_AppCompat_Light_ActionBar = 2131821536;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131821537;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131821538;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131821539;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131821540;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131821541;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131821542;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131821543;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131821544;
    public static final int Widget_AppCompat_Light_ActionButton = 2131821545;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131821546;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131821547;
    /**
     * Widget_AppCompat_Light_ActionMode_Inverse (2131821548) has no
     * Widget_AppCompat_Light_ActionMode field beside it, so code that forms an _Inverse name by
     * appending to a Light name cannot count on the shorter name existing.
     */
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131821548;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131821549;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131821550;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131821551;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131821552;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131821553;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131821554;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131821555;
    public static final int Widget_AppCompat_Light_SearchView = 2131821556;
    /**
     * Widget_AppCompat_Light_Spinner_DropDown_ActionBar (2131821557) and
     * Widget_AppCompat_Spinner_DropDown_ActionBar (2131821577) are two different fields 20 apart
     * whose names differ only by the Light word.
     */
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131821557;
    public static final int Widget_AppCompat_ListMenuView = 2131821558;
    public static final int Widget_AppCompat_ListPopupWindow = 2131821559;
    public static final int Widget_AppCompat_ListView = 2131821560;
    public static final int Widget_AppCompat_ListView_DropDown = 2131821561;
    public static final int Widget_AppCompat_ListView_Menu = 2131821562;
    public static final int Widget_AppCompat_PopupMenu = 2131821563;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131821564;
    public static final int Widget_AppCompat_PopupWindow = 2131821565;
    public static final int Widget_AppCompat_ProgressBar = 2131821566;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131821567;
    public static final int Widget_AppCompat_RatingBar = 2131821568;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131821569;
    public static final int Widget_AppCompat_RatingBar_Small = 2131821570;
    public static final int Widget_AppCompat_SearchView = 2131821571;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131821572;
    public static final int Widget_AppCompat_SeekBar = 2131821573;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131821574;
    public static final int Widget_AppCompat_Spinner = 2131821575;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131821576;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131821577;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131821578;
    public static final int Widget_AppCompat_TextView = 2131821579;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131821580;
    public static final int Widget_AppCompat_Toolbar = 2131821581;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131821582;
    /**
     * Widget_Compat_NotificationActionContainer and Widget_Compat_NotificationActionText take
     * 2131821583 and 2131821584; the ten Widget_Design names follow at 2131821585 to 2131821594 in
     * declared order.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131821583;
    public static final int Widget_Compat_NotificationActionText = 2131821584;
    public static final int Widget_Design_AppBarLayout = 2131821585;
    public static final int Widget_Design_BottomNavigationView = 2131821586;
    public static final int Widget_Design_BottomSheet_Modal = 2131821587;
    public static final int Widget_Design_CollapsingToolbar = 2131821588;
    public static final int Widget_Design_FloatingActionButton = 2131821589;
    public static final int Widget_Design_NavigationView = 2131821590;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131821591;
    public static final int Widget_Design_Snackbar = 2131821592;
    public static final int Widget_Design_TabLayout = 2131821593;
    public static final int Widget_Design_TextInputLayout = 2131821594;
    /**
     * The 36 Widget_MaterialComponents names hold 2131821595 to 2131821630, in declared order
     * apart from the Chip group.
     */
    public static final int Widget_MaterialComponents_BottomAppBar = 2131821595;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131821596;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2131821597;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131821598;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131821599;
    public static final int Widget_MaterialComponents_Button = 2131821600;
    public static final int Widget_MaterialComponents_Button_Icon = 2131821601;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131821602;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131821603;
    public static final int Widget_MaterialComponents_Button_TextButton = 2131821604;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131821605;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131821606;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131821607;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131821608;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131821609;
    public static final int Widget_MaterialComponents_CardView = 2131821610;
    /**
     * ChipGroup is declared before the four Chip_ names yet holds 2131821615, one above
     * Chip_Filter at 2131821614; the underscore forms take the lower values, as with the Auto and
     * ButtonBar names.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 2131821615;
    public static final int Widget_MaterialComponents_Chip_Action = 2131821611;
    public static final int Widget_MaterialComponents_Chip_Choice = 2131821612;
    public static final int Widget_MaterialComponents_Chip_Entry = 2131821613;
    public static final int Widget_MaterialComponents_Chip_Filter = 2131821614;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2131821616;
    public static final int Widget_MaterialComponents_NavigationView = 2131821617;
    public static final int Widget_MaterialComponents_Snackbar = 2131821618;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131821619;
    public static final int Widget_MaterialComponents_TabLayout = 2131821620;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2131821621;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131821622;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821623;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131821624;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821625;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131821626;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131821627;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131821628;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131821629;
    public static final int Widget_MaterialComponents_Toolbar = 2131821630;
    /**
     * Holds the highest value, 2131821631, which is 1087 above ActionButtonStyle. A lookup table
     * filled from these literals fits in 1088 slots indexed by value − 2131820544, with
     * ActionButtonStyle at 0 and this field at 1087.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131821631;

    /**
     * Private and empty, so nothing outside the class can create an instance; with the class also
     * final, the fields are reached only through the class name, and no subclass can add to or
     * hide them.
     */
    private R$style() {
    }
}
