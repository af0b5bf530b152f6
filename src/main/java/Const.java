/**
 * Defines the game's shared constants: two storage names, resource counts, and several independent
 * sets of integer ids for images, sprite frames, animations and texts. Classes that implement or
 * reference this interface read the values by name. Every field is implicitly public, static and
 * final, and each is a compile-time constant, so Java copies the values into the classes that use
 * them; after changing a value, recompile every user. The id sets are numbered independently and
 * reuse the same numbers, so the kind of id must be known from context. For example, 152 is both
 * SUB_HUD_1 and FR_BOMBA_FLY_3_2.
 */
public interface Const {
        
    
    //имена хранилищ записей
    public static final String RS_GAME = "ATRG";
    /**
     * The two storage names differ, so game data and settings go to separate stores. Changing
     * either string makes lookups use a different name from the one earlier writes used.
     */
    public static final String RS_SETTINGS = "ATRS";
    
    //параметры ресурсов
    public static final int SND_COUNT = 1;
    /**
     * IMG_COUNT and SND_COUNT are counts, not ids. With SND_COUNT = 1, SND_INTRO = 0 is the only
     * sound id below the count.
     */
    public static final int IMG_COUNT = 23;
    
    //id звуков в игре
    public static final int SND_INTRO = 0;
    
    /**
     * SUB_HUD_n equals 151 + n here. For example, SUB_HUD_1 = 152, SUB_HUD_10 = 161 and SUB_HUD_22
     * = 173. Only some suffixes have names, so values such as 159, 160 and 165 to 172 have no name
     * in this interface.
     */
    public static final int SUB_HUD_1 = 152;
    public static final int SUB_HUD_2 = 153;
    public static final int SUB_HUD_3 = 154;
    public static final int SUB_HUD_4 = 155;
    public static final int SUB_HUD_5 = 156;
    public static final int SUB_HUD_6 = 157;
    public static final int SUB_HUD_7 = 158;
    /**
     * After SUB_HUD_7 = 158, the next named value jumps to 161, yet it still fits the 151 + n rule
     * (151 + 10).
     */
    public static final int SUB_HUD_10 = 161;
    public static final int SUB_HUD_13 = 164;
    public static final int SUB_HUD_22 = 173;
    
    /**
     * The two SUB_ZAMOK values, 174 and 175, follow straight after SUB_HUD_22 = 173, continuing
     * the same run.
     */
    public static final int SUB_ZAMOK_1 = 174;
    public static final int SUB_ZAMOK_2 = 175;
    
    /**
     * SUB_OBJECTS_n equals 175 + n for n from 1 to 17. That gives 17 contiguous values, 176 to
     * 192; for example, SUB_OBJECTS_9 = 175 + 9 = 184.
     */
    public static final int SUB_OBJECTS_1 = 176;
    public static final int SUB_OBJECTS_2 = 177;
    public static final int SUB_OBJECTS_3 = 178;
    public static final int SUB_OBJECTS_4 = 179;
    public static final int SUB_OBJECTS_5 = 180;
    public static final int SUB_OBJECTS_6 = 181;
    public static final int SUB_OBJECTS_7 = 182;
    public static final int SUB_OBJECTS_8 = 183;
    public static final int SUB_OBJECTS_9 = 184;
    public static final int SUB_OBJECTS_10 = 185;
    public static final int SUB_OBJECTS_11 = 186;
    public static final int SUB_OBJECTS_12 = 187;
    public static final int SUB_OBJECTS_13 = 188;
    public static final int SUB_OBJECTS_14 = 189;
    public static final int SUB_OBJECTS_15 = 190;
    public static final int SUB_OBJECTS_16 = 191;
    public static final int SUB_OBJECTS_17 = 192;
    
    /**
     * The second objects block jumps from 192 to 294: SUB_OBJECTS2_n equals 293 + n, ending at
     * SUB_OBJECTS2_17 = 310.
     */
    public static final int SUB_OBJECTS2_1 = 294;
    public static final int SUB_OBJECTS2_2 = 295;
    public static final int SUB_OBJECTS2_3 = 296;
    public static final int SUB_OBJECTS2_4 = 297;
    public static final int SUB_OBJECTS2_5 = 298;
    public static final int SUB_OBJECTS2_6 = 299;
    public static final int SUB_OBJECTS2_7 = 300;
    public static final int SUB_OBJECTS2_8 = 301;
    public static final int SUB_OBJECTS2_9 = 302;
    public static final int SUB_OBJECTS2_10 = 303;
    public static final int SUB_OBJECTS2_11 = 304;
    public static final int SUB_OBJECTS2_12 = 305;
    public static final int SUB_OBJECTS2_13 = 306;
    public static final int SUB_OBJECTS2_14 = 307;
    public static final int SUB_OBJECTS2_15 = 308;
    public static final int SUB_OBJECTS2_16 = 309;
    public static final int SUB_OBJECTS2_17 = 310;
    
    /**
     * SUB_OBJECTS3_n equals 310 + n. It starts right after SUB_OBJECTS2_17 = 310, so the second
     * and third blocks form one unbroken run of 34 values, 294 to 327.
     */
    public static final int SUB_OBJECTS3_1 = 311;
    public static final int SUB_OBJECTS3_2 = 312;
    public static final int SUB_OBJECTS3_3 = 313;
    public static final int SUB_OBJECTS3_4 = 314;
    public static final int SUB_OBJECTS3_5 = 315;
    public static final int SUB_OBJECTS3_6 = 316;
    public static final int SUB_OBJECTS3_7 = 317;
    public static final int SUB_OBJECTS3_8 = 318;
    public static final int SUB_OBJECTS3_9 = 319;
    public static final int SUB_OBJECTS3_10 = 320;
    public static final int SUB_OBJECTS3_11 = 321;
    public static final int SUB_OBJECTS3_12 = 322;
    public static final int SUB_OBJECTS3_13 = 323;
    public static final int SUB_OBJECTS3_14 = 324;
    public static final int SUB_OBJECTS3_15 = 325;
    public static final int SUB_OBJECTS3_16 = 326;
    public static final int SUB_OBJECTS3_17 = 327;
    
    /**
     * The two damage values, 368 and 369, pair up with the two SUB_ZAMOK values 174 and 175 by
     * suffix.
     */
    public static final int SUB_ZAMOK_DAMAGE_1 = 368;
    public static final int SUB_ZAMOK_DAMAGE_2 = 369;
    
    /**
     * SUB_HUD_23 and SUB_HUD_24 break the 151 + n rule. That rule would give 174 and 175, which
     * SUB_ZAMOK already uses. They sit at 408 and 409, just below the TEXT_ values.
     */
    public static final int SUB_HUD_23 = 408;
    public static final int SUB_HUD_24 = 409;
    
    /**
     * The TEXT_ values run contiguously from 410 to 415, but their suffixes do not follow the
     * values: there is no TEXT_3, and TEXT_0 = 415 comes last. Look these up by name rather than
     * computing them from the suffix.
     */
    public static final int TEXT_1 = 410;
    public static final int TEXT_2 = 411;
    public static final int TEXT_4 = 412;
    public static final int TEXT_5 = 413;
    public static final int TEXT_6 = 414;
    public static final int TEXT_0 = 415;

    //id кадров спрайтов
    public static final int FR_GR_MESHOK_GO_R_1 = 0;
    /**
     * Frame ids cover 0 to 335 with no gaps or repeats. Within a group the frames are consecutive,
     * so frame k equals the group's first frame + k - 1. For example, FR_GR_MESHOK_GO_R_3 = 0 + 2
     * = 2.
     */
    public static final int FR_GR_MESHOK_GO_R_2 = 1;
    public static final int FR_GR_MESHOK_GO_R_3 = 2;
    public static final int FR_GR_MESHOK_GO_R_4 = 3;

    public static final int FR_GR_MESHOK_GO_FW_1 = 4;
    public static final int FR_GR_MESHOK_GO_FW_2 = 5;
    public static final int FR_GR_MESHOK_GO_FW_3 = 6;
    public static final int FR_GR_MESHOK_GO_FW_4 = 7;

    /**
     * The FIRE group of this set has five frames, 8 to 12. The DUBINKA FIRE group has seven, so
     * groups of the same name can differ in length between sets.
     */
    public static final int FR_GR_MESHOK_FIRE_1 = 8;
    public static final int FR_GR_MESHOK_FIRE_2 = 9;
    public static final int FR_GR_MESHOK_FIRE_3 = 10;
    public static final int FR_GR_MESHOK_FIRE_4 = 11;
    public static final int FR_GR_MESHOK_FIRE_5 = 12;

    public static final int FR_GR_MESHOK_DOWN_1 = 13;
    public static final int FR_GR_MESHOK_DOWN_2 = 14;
    public static final int FR_GR_MESHOK_DOWN_3 = 15;
    public static final int FR_GR_MESHOK_DOWN_4 = 16;

    public static final int FR_GR_MESHOK_SCREAM_1 = 17;
    public static final int FR_GR_MESHOK_SCREAM_2 = 18;
    public static final int FR_GR_MESHOK_SCREAM_3 = 19;
    public static final int FR_GR_MESHOK_SCREAM_4 = 20;
    public static final int FR_GR_MESHOK_SCREAM_5 = 21;

    public static final int FR_GR_MESHOK_AMAZE_1 = 22;
    public static final int FR_GR_MESHOK_AMAZE_2 = 23;

    public static final int FR_GR_MESHOK_TONGUE_1 = 24;
    public static final int FR_GR_MESHOK_TONGUE_2 = 25;
    public static final int FR_GR_MESHOK_TONGUE_3 = 26;

    /**
     * This set ends at 29, after 4 + 4 + 5 + 4 + 5 + 2 + 3 + 3 = 30 frames; the rocket set starts
     * at 30.
     */
    public static final int FR_GR_MESHOK_LAUGHTER_1 = 27;
    public static final int FR_GR_MESHOK_LAUGHTER_2 = 28;
    public static final int FR_GR_MESHOK_LAUGHTER_3 = 29;
    //Это спрайты для ракет
    public static final int FR_GR_RAKETA_GO_FW_1 = 30;
    /**
     * The rocket set has twelve frames, 30 to 41, in three groups of four. It has none of the
     * SCREAM, AMAZE, TONGUE or LAUGHTER groups.
     */
    public static final int FR_GR_RAKETA_GO_FW_2 = 31;
    public static final int FR_GR_RAKETA_GO_FW_3 = 32;
    public static final int FR_GR_RAKETA_GO_FW_4 = 33;

    public static final int FR_GR_RAKETA_FLY_1 = 34;
    public static final int FR_GR_RAKETA_FLY_2 = 35;
    public static final int FR_GR_RAKETA_FLY_3 = 36;
    public static final int FR_GR_RAKETA_FLY_4 = 37;

    public static final int FR_GR_RAKETA_DOWN_1 = 38;
    public static final int FR_GR_RAKETA_DOWN_2 = 39;
    public static final int FR_GR_RAKETA_DOWN_3 = 40;
    public static final int FR_GR_RAKETA_DOWN_4 = 41;
    //остальные спрайты
    public static final int FR_GR_GO_DUBINKA_R_1 = 42;
    /**
     * The DUBINKA set takes 32 frames, 42 to 73. That is two more than MESHOK's 30 because its
     * FIRE group has seven frames, 50 to 56.
     */
    public static final int FR_GR_GO_DUBINKA_R_2 = 43;
    public static final int FR_GR_GO_DUBINKA_R_3 = 44;
    public static final int FR_GR_GO_DUBINKA_R_4 = 45;

    public static final int FR_GR_DUBINKA_GO_FW_1 = 46;
    public static final int FR_GR_DUBINKA_GO_FW_2 = 47;
    public static final int FR_GR_DUBINKA_GO_FW_3 = 48;
    public static final int FR_GR_DUBINKA_GO_FW_4 = 49;

    public static final int FR_GR_DUBINKA_FIRE_1 = 50;
    public static final int FR_GR_DUBINKA_FIRE_2 = 51;
    public static final int FR_GR_DUBINKA_FIRE_3 = 52;
    public static final int FR_GR_DUBINKA_FIRE_4 = 53;
    public static final int FR_GR_DUBINKA_FIRE_5 = 54;
    public static final int FR_GR_DUBINKA_FIRE_6 = 55;
    public static final int FR_GR_DUBINKA_FIRE_7 = 56;

    /**
     * The first DOWN frame carries the name FR_GR_DUBIKKA_DOWN_1, so a search on the DUBINKA_DOWN
     * prefix finds only frames 58 to 60.
     */
    public static final int FR_GR_DUBIKKA_DOWN_1 = 57;
    public static final int FR_GR_DUBINKA_DOWN_2 = 58;
    public static final int FR_GR_DUBINKA_DOWN_3 = 59;
    public static final int FR_GR_DUBINKA_DOWN_4 = 60;

    public static final int FR_GR_DUBINKA_SCREAM_1 = 61;
    public static final int FR_GR_DUBINKA_SCREAM_2 = 62;
    public static final int FR_GR_DUBINKA_SCREAM_3 = 63;
    public static final int FR_GR_DUBINKA_SCREAM_4 = 64;
    public static final int FR_GR_DUBINKA_SCREAM_5 = 65;

    /**
     * These two frames, 66 and 67, are named with AMZE, so a search for DUBINKA_AMAZE finds none
     * of them.
     */
    public static final int FR_GR_DUBINKA_AMZE_1 = 66;
    public static final int FR_GR_DUBINKA_AMZE_2 = 67;

    public static final int FR_GR_DUBINKA_TONGUE_1 = 68;
    public static final int FR_GR_DUBINKA_TONGUE_2 = 69;
    public static final int FR_GR_DUBINKA_TONGUE_3 = 70;

    public static final int FR_GR_DUBINKA_LAUGHTER_1 = 71;
    public static final int FR_GR_DUBINKA_LAUGHTER_2 = 72;
    public static final int FR_GR_DUBINKA_LAUGHTER_3 = 73;
    
    /**
     * The DINAMIT set repeats MESHOK's group sizes (4, 4, 5, 4, 5, 2, 3, 3). Each DINAMIT frame is
     * therefore the matching MESHOK frame + 74; for example, FIRE_1 is 8 + 74 = 82, and LAUGHTER_3
     * is 29 + 74 = 103.
     */
    public static final int FR_GR_DINAMIT_GO_R_1 = 74;
    public static final int FR_GR_DINAMIT_GO_R_2 = 75;
    public static final int FR_GR_DINAMIT_GO_R_3 = 76;
    public static final int FR_GR_DINAMIT_GO_R_4 = 77;

    public static final int FR_GR_DINAMIT_GO_FW_1 = 78;
    public static final int FR_GR_DINAMIT_GO_FW_2 = 79;
    public static final int FR_GR_DINAMIT_GO_FW_3 = 80;
    public static final int FR_GR_DINAMIT_GO_FW_4 = 81;

    public static final int FR_GR_DINAMIT_FIRE_1 = 82;
    public static final int FR_GR_DINAMIT_FIRE_2 = 83;
    public static final int FR_GR_DINAMIT_FIRE_3 = 84;
    public static final int FR_GR_DINAMIT_FIRE_4 = 85;
    public static final int FR_GR_DINAMIT_FIRE_5 = 86;

    public static final int FR_GR_DINAMIT_DOWN_1 = 87;
    public static final int FR_GR_DINAMIT_DOWN_2 = 88;
    public static final int FR_GR_DINAMIT_DOWN_3 = 89;
    public static final int FR_GR_DINAMIT_DOWN_4 = 90;

    public static final int FR_GR_DINAMIT_SCREAM_1 = 91;
    public static final int FR_GR_DINAMIT_SCREAM_2 = 92;
    public static final int FR_GR_DINAMIT_SCREAM_3 = 93;
    public static final int FR_GR_DINAMIT_SCREAM_4 = 94;
    public static final int FR_GR_DINAMIT_SCREAM_5 = 95;

    public static final int FR_GR_DINAMIT_AMAZE_1 = 96;
    public static final int FR_GR_DINAMIT_AMAZE_2 = 97;

    public static final int FR_GR_DINAMIT_TONGUE_1 = 98;
    public static final int FR_GR_DINAMIT_TONGUE_2 = 99;
    public static final int FR_GR_DINAMIT_TONGUE_3 = 100;

    public static final int FR_GR_DINAMIT_LAUGHTER_1 = 101;
    public static final int FR_GR_DINAMIT_LAUGHTER_2 = 102;
    public static final int FR_GR_DINAMIT_LAUGHTER_3 = 103;
    //Это спрайты для пушек
    public static final int FR_GR_PUSHKA_GO_R_1 = 104;
    /**
     * The PUSHKA set takes 31 frames, 104 to 134. Its six-frame FIRE group (112 to 117) puts every
     * later group one past a plain +104 shift of MESHOK: MESHOK_DOWN_1 = 13 + 104 gives 117, but
     * PUSHKA_DOWN_1 = 118.
     */
    public static final int FR_GR_PUSHKA_GO_R_2 = 105;
    public static final int FR_GR_PUSHKA_GO_R_3 = 106;
    public static final int FR_GR_PUSHKA_GO_R_4 = 107;

    public static final int FR_GR_PUSHKA_GO_FW_1 = 108;
    public static final int FR_GR_PUSHKA_GO_FW_2 = 109;
    public static final int FR_GR_PUSHKA_GO_FW_3 = 110;
    public static final int FR_GR_PUSHKA_GO_FW_4 = 111;

    public static final int FR_GR_PUSHKA_FIRE_1 = 112;
    public static final int FR_GR_PUSHKA_FIRE_2 = 113;
    public static final int FR_GR_PUSHKA_FIRE_3 = 114;
    public static final int FR_GR_PUSHKA_FIRE_4 = 115;
    public static final int FR_GR_PUSHKA_FIRE_5 = 116;
    public static final int FR_GR_PUSHKA_FIRE_6 = 117;

    public static final int FR_GR_PUSHKA_DOWN_1 = 118;
    public static final int FR_GR_PUSHKA_DOWN_2 = 119;
    public static final int FR_GR_PUSHKA_DOWN_3 = 120;
    public static final int FR_GR_PUSHKA_DOWN_4 = 121;

    public static final int FR_GR_PUSHKA_SCREAM_1 = 122;
    public static final int FR_GR_PUSHKA_SCREAM_2 = 123;
    public static final int FR_GR_PUSHKA_SCREAM_3 = 124;
    public static final int FR_GR_PUSHKA_SCREAM_4 = 125;
    public static final int FR_GR_PUSHKA_SCREAM_5 = 126;

    public static final int FR_GR_PUSHKA_AMAZE_1 = 127;
    public static final int FR_GR_PUSHKA_AMAZE_2 = 128;

    public static final int FR_GR_PUSHKA_TONGUE_1 = 129;
    public static final int FR_GR_PUSHKA_TONGUE_2 = 130;
    public static final int FR_GR_PUSHKA_TONGUE_3 = 131;

    public static final int FR_GR_PUSHKA_LAUGHTER_1 = 132;
    public static final int FR_GR_PUSHKA_LAUGHTER_2 = 133;
    public static final int FR_GR_PUSHKA_LAUGHTER_3 = 134;
    
    /**
     * The BOMBA set has GO_FW (135 to 138) and FIRE (139 to 142), then four FLY runs named without
     * the GR_ prefix. FR_BOMBA_FLY_m_k = 143 + 4(m - 1) + (k - 1); for example, FLY_3_2 = 143 + 8
     * + 1 = 152.
     */
    public static final int FR_GR_BOMBA_GO_FW_1 = 135;
    public static final int FR_GR_BOMBA_GO_FW_2 = 136;
    public static final int FR_GR_BOMBA_GO_FW_3 = 137;
    public static final int FR_GR_BOMBA_GO_FW_4 = 138;

    public static final int FR_GR_BOMBA_FIRE_1 = 139;
    public static final int FR_GR_BOMBA_FIRE_2 = 140;
    public static final int FR_GR_BOMBA_FIRE_3 = 141;
    public static final int FR_GR_BOMBA_FIRE_4 = 142;

    public static final int FR_BOMBA_FLY_1_1 = 143;
    public static final int FR_BOMBA_FLY_1_2 = 144;
    public static final int FR_BOMBA_FLY_1_3 = 145;
    public static final int FR_BOMBA_FLY_1_4 = 146;

    public static final int FR_BOMBA_FLY_2_1 = 147;
    public static final int FR_BOMBA_FLY_2_2 = 148;
    public static final int FR_BOMBA_FLY_2_3 = 149;
    public static final int FR_BOMBA_FLY_2_4 = 150;

    public static final int FR_BOMBA_FLY_3_1 = 151;
    public static final int FR_BOMBA_FLY_3_2 = 152;
    public static final int FR_BOMBA_FLY_3_3 = 153;
    public static final int FR_BOMBA_FLY_3_4 = 154;

    public static final int FR_BOMBA_FLY_4_1 = 155;
    public static final int FR_BOMBA_FLY_4_2 = 156;
    public static final int FR_BOMBA_FLY_4_3 = 157;
    public static final int FR_BOMBA_FLY_4_4 = 158;
    
    /**
     * The MAG set has 15 frames, 159 to 173: GO has 4, GO_FW has 4 and FIRE has 7.
     */
    public static final int FR_GR_MAG_GO_1 = 159;
    public static final int FR_GR_MAG_GO_2 = 160;
    public static final int FR_GR_MAG_GO_3 = 161;
    public static final int FR_GR_MAG_GO_4 = 162;

    public static final int FR_GR_MAG_GO_FW_1 = 163;
    public static final int FR_GR_MAG_GO_FW_2 = 164;
    public static final int FR_GR_MAG_GO_FW_3 = 165;
    public static final int FR_GR_MAG_GO_FW_4 = 166;

    public static final int FR_GR_MAG_FIRE_1 = 167;
    public static final int FR_GR_MAG_FIRE_2 = 168;
    public static final int FR_GR_MAG_FIRE_3 = 169;
    public static final int FR_GR_MAG_FIRE_4 = 170;
    public static final int FR_GR_MAG_FIRE_5 = 171;
    public static final int FR_GR_MAG_FIRE_6 = 172;
    public static final int FR_GR_MAG_FIRE_7 = 173;

    /**
     * DAMAGE (174 to 176) and SOUL (177 to 179) each have three frames. They follow the MAG set
     * directly.
     */
    public static final int FR_GR_DAMAGE_1 = 174;
    public static final int FR_GR_DAMAGE_2 = 175;
    public static final int FR_GR_DAMAGE_3 = 176;

    public static final int FR_GR_SOUL_1 = 177;
    public static final int FR_GR_SOUL_2 = 178;
    public static final int FR_GR_SOUL_3 = 179;

    /**
     * The girl frames are LR (180 to 183) and a nine-frame FIRE group (184 to 192), followed by
     * the single FIREBALL frame 193.
     */
    public static final int FR_MAGIK_GIRL_LR_1 = 180;
    public static final int FR_MAGIK_GIRL_LR_2 = 181;
    public static final int FR_MAGIK_GIRL_LR_3 = 182;
    public static final int FR_MAGIK_GIRL_LR_4 = 183;

    public static final int FR_MAGIK_GIRL_FIRE_1 = 184;
    public static final int FR_MAGIK_GIRL_FIRE_2 = 185;
    public static final int FR_MAGIK_GIRL_FIRE_3 = 186;
    public static final int FR_MAGIK_GIRL_FIRE_4 = 187;
    public static final int FR_MAGIK_GIRL_FIRE_5 = 188;
    public static final int FR_MAGIK_GIRL_FIRE_6 = 189;
    public static final int FR_MAGIK_GIRL_FIRE_7 = 190;
    public static final int FR_MAGIK_GIRL_FIRE_8 = 191;
    public static final int FR_MAGIK_GIRL_FIRE_9 = 192;

    public static final int FR_MAGIK_GIRL_FIREBALL = 193;

    public static final int FR_SHIELD_1 = 194;
    public static final int FR_SHIELD_2 = 195;
    public static final int FR_SHIELD_3 = 196;

    /**
     * The SOUL groups start at suffix 2 with no _1 name: 197 and 198 here, and BIG_SOUL at 204 and
     * 205.
     */
    public static final int FR_SHIELD_SOUL_2 = 197;
    public static final int FR_SHIELD_SOUL_3 = 198;

    public static final int FR_SHIELD_HIT_1 = 199;
    public static final int FR_SHIELD_HIT_2 = 200;

    public static final int FR_SHIELD_BIG_1 = 201;
    public static final int FR_SHIELD_BIG_2 = 202;
    public static final int FR_SHIELD_BIG_3 = 203;

    public static final int FR_SHIELD_BIG_SOUL_2 = 204;
    public static final int FR_SHIELD_BIG_SOUL_3 = 205;

    /**
     * The five EXTEND frames, 206 to 210, sit between BIG_SOUL and BIG_HIT. The BIG frames are
     * therefore split into 201 to 205 and 211 to 212.
     */
    public static final int FR_SHIELD_EXTEND_1 = 206;
    public static final int FR_SHIELD_EXTEND_2 = 207;
    public static final int FR_SHIELD_EXTEND_3 = 208;
    public static final int FR_SHIELD_EXTEND_4 = 209;
    public static final int FR_SHIELD_EXTEND_5 = 210;

    public static final int FR_SHIELD_BIG_HIT_1 = 211;
    public static final int FR_SHIELD_BIG_HIT_2 = 212;

    /**
     * In each MAGIK pair, ON equals OFF + 1. The pairs run in the order 3, 2, 1, 4, 5, 6 by value,
     * so MAGIK_1_OFF = 217 cannot be computed from its number.
     */
    public static final int FR_MAGIK_3_OFF = 213;
    public static final int FR_MAGIK_3_ON = 214;

    public static final int FR_MAGIK_2_OFF = 215;
    public static final int FR_MAGIK_2_ON = 216;

    public static final int FR_MAGIK_1_OFF = 217;
    public static final int FR_MAGIK_1_ON = 218;

    public static final int FR_MAGIK_4_OFF = 219;
    public static final int FR_MAGIK_4_ON = 220;
    
    public static final int FR_MAGIK_5_OFF = 221;
    public static final int FR_MAGIK_5_ON = 222;
    
    public static final int FR_MAGIK_6_OFF = 223;
    public static final int FR_MAGIK_6_ON = 224;

    /**
     * The castle and its damaged state are single frames, 225 and 226, with no animation run.
     */
    public static final int FR_ZAMOK = 225;
    public static final int FR_ZAMOK_DAMAGE = 226;
    
    //кадры пульки
    public static final int FR_BULLET_G_1 = 227;
    /**
     * Four bullet kinds (G, R, M, D) have three frames each, 227 to 238. Kind i, counted from 0,
     * starts at 227 + 3i; for example, M starts at 227 + 6 = 233.
     */
    public static final int FR_BULLET_G_2 = 228;
    public static final int FR_BULLET_G_3 = 229;

    public static final int FR_BULLET_R_1 = 230;
    public static final int FR_BULLET_R_2 = 231;
    public static final int FR_BULLET_R_3 = 232;
    
    public static final int FR_BULLET_M_1 = 233;
    public static final int FR_BULLET_M_2 = 234;
    public static final int FR_BULLET_M_3 = 235;
    
    public static final int FR_BULLET_D_1 = 236;
    public static final int FR_BULLET_D_2 = 237;
    public static final int FR_BULLET_D_3 = 238;
    //кадры взрыва
    public static final int FR_GR_EXPL_1 = 239;
    /**
     * The explosion has four frames, 239 to 242.
     */
    public static final int FR_GR_EXPL_2 = 240;
    public static final int FR_GR_EXPL_3 = 241;
    public static final int FR_GR_EXPL_4 = 242;
    //кадры разрушения замка
    public static final int FR_ZAMOK_EXPL_1 = 243;
    /**
     * The castle and TECH explosions each have five frames: 243 to 247 and 248 to 252.
     */
    public static final int FR_ZAMOK_EXPL_2 = 244;
    public static final int FR_ZAMOK_EXPL_3 = 245;
    public static final int FR_ZAMOK_EXPL_4 = 246;
    public static final int FR_ZAMOK_EXPL_5 = 247;
    
    public static final int FR_TECH_EXPL_1 = 248;
    public static final int FR_TECH_EXPL_2 = 249;
    public static final int FR_TECH_EXPL_3 = 250;
    public static final int FR_TECH_EXPL_4 = 251;
    public static final int FR_TECH_EXPL_5 = 252;
    //анимация цепилина
    public static final int FR_ZEPPELIN_FLY_1 = 253;
    /**
     * ZEPPELIN FLY has three frames, 253 to 255, and FIRE has four, 256 to 259.
     */
    public static final int FR_ZEPPELIN_FLY_2 = 254;
    public static final int FR_ZEPPELIN_FLY_3 = 255;
    //анимация знака атаки цепилина
    public static final int FR_ZEPPELIN_FIRE_1 = 256;
    public static final int FR_ZEPPELIN_FIRE_2 = 257;
    public static final int FR_ZEPPELIN_FIRE_3 = 258;
    public static final int FR_ZEPPELIN_FIRE_4 = 259;
    //для катапульт
    public static final int FR_KATAPULTA_GO_1 = 260;
    /**
     * KATAPULTA GO has four frames, 260 to 263.
     */
    public static final int FR_KATAPULTA_GO_2 = 261;
    public static final int FR_KATAPULTA_GO_3 = 262;
    public static final int FR_KATAPULTA_GO_4 = 263;
    //стрельба кат
    public static final int FR_KATAPULTA_FIRE_1 = 264;
    public static final int FR_KATAPULTA_FIRE_2 = 265;
    public static final int FR_KATAPULTA_FIRE_3 = 266;
    public static final int FR_KATAPULTA_FIRE_4 = 267;
    /**
     * The KATAPULTA FIRE group holds five frames, 264 to 268. Its last frame is named _6, and
     * there is no _5 name.
     */
    public static final int FR_KATAPULTA_FIRE_6 = 268;
    //кадры для гоб стаи
    public static final int FR_GOBMOBILE_GO_1 = 269;
    /**
     * GOBMOBILE GO (269 to 272) and FIRE (273 to 276) have four frames each.
     */
    public static final int FR_GOBMOBILE_GO_2 = 270;
    public static final int FR_GOBMOBILE_GO_3 = 271;
    public static final int FR_GOBMOBILE_GO_4 = 272;
    //анимация гоб стаи в атаке
    public static final int FR_GOBMOBILE_FIRE_1 = 273;
    public static final int FR_GOBMOBILE_FIRE_2 = 274;
    public static final int FR_GOBMOBILE_FIRE_3 = 275;
    public static final int FR_GOBMOBILE_FIRE_4 = 276;
    //анимация бОСС
    public static final int FR_GR_BOSS_GO_LR_1 = 277;
    /**
     * The boss set takes 35 frames: GO_LR 277 to 280, GO_FW 281 to 284, an 18-frame FIRE1 (285 to
     * 302) and a 9-frame FIRE2 (303 to 311).
     */
    public static final int FR_GR_BOSS_GO_LR_2 = 278;
    public static final int FR_GR_BOSS_GO_LR_3 = 279;
    public static final int FR_GR_BOSS_GO_LR_4 = 280;
    
    public static final int FR_GR_BOSS_GO_FW_1 = 281;
    public static final int FR_GR_BOSS_GO_FW_2 = 282;
    public static final int FR_GR_BOSS_GO_FW_3 = 283;
    public static final int FR_GR_BOSS_GO_FW_4 = 284;
    
    public static final int FR_GR_BOSS_FIRE1_1 = 285;
    public static final int FR_GR_BOSS_FIRE1_2 = 286;
    public static final int FR_GR_BOSS_FIRE1_3 = 287;
    public static final int FR_GR_BOSS_FIRE1_4 = 288;
    public static final int FR_GR_BOSS_FIRE1_5 = 289;
    public static final int FR_GR_BOSS_FIRE1_6 = 290;
    public static final int FR_GR_BOSS_FIRE1_7 = 291;
    public static final int FR_GR_BOSS_FIRE1_8 = 292;
    public static final int FR_GR_BOSS_FIRE1_9 = 293;
    public static final int FR_GR_BOSS_FIRE1_10 = 294;
    public static final int FR_GR_BOSS_FIRE1_11 = 295;
    public static final int FR_GR_BOSS_FIRE1_12 = 296;
    public static final int FR_GR_BOSS_FIRE1_13 = 297;
    public static final int FR_GR_BOSS_FIRE1_14 = 298;
    public static final int FR_GR_BOSS_FIRE1_15 = 299;
    public static final int FR_GR_BOSS_FIRE1_16 = 300;
    public static final int FR_GR_BOSS_FIRE1_17 = 301;
    public static final int FR_GR_BOSS_FIRE1_18 = 302;
    
    public static final int FR_GR_BOSS_FIRE2_1 = 303;
    public static final int FR_GR_BOSS_FIRE2_2 = 304;
    public static final int FR_GR_BOSS_FIRE2_3 = 305;
    public static final int FR_GR_BOSS_FIRE2_4 = 306;
    public static final int FR_GR_BOSS_FIRE2_5 = 307;
    public static final int FR_GR_BOSS_FIRE2_6 = 308;
    public static final int FR_GR_BOSS_FIRE2_7 = 309;
    public static final int FR_GR_BOSS_FIRE2_8 = 310;
    public static final int FR_GR_BOSS_FIRE2_9 = 311;
    
    //астеройды
    public static final int FR_ASTEROID_RAIN_1 = 312;
    /**
     * The asteroid rain has two frames, 312 and 313.
     */
    public static final int FR_ASTEROID_RAIN_2 = 313;
    
    /**
     * Each flag group has three frames: RED 314 to 316, WHITE 317 to 319 and WHITE_DAMAGE 320 to
     * 322.
     */
    public static final int FR_FLAG_RED_1 = 314;
    public static final int FR_FLAG_RED_2 = 315;
    public static final int FR_FLAG_RED_3 = 316;
    
    public static final int FR_FLAG_WHITE_1 = 317;
    public static final int FR_FLAG_WHITE_2 = 318;
    public static final int FR_FLAG_WHITE_3 = 319;
    
    public static final int FR_FLAG_WHITE_DAMAGE_1 = 320;
    public static final int FR_FLAG_WHITE_DAMAGE_2 = 321;
    public static final int FR_FLAG_WHITE_DAMAGE_3 = 322;
    
    /**
     * The EMOTIONS groups repeat the sizes of MESHOK's last four groups: SCREAM 5, AMAZE 2, TONGUE
     * 3, LAUGHTER 3. That makes 13 frames, 323 to 335, and 335 is the highest frame id.
     */
    public static final int FR_GR_EMOTIONS_SCREAM_1 = 323;
    public static final int FR_GR_EMOTIONS_SCREAM_2 = 324;
    public static final int FR_GR_EMOTIONS_SCREAM_3 = 325;
    public static final int FR_GR_EMOTIONS_SCREAM_4 = 326;
    public static final int FR_GR_EMOTIONS_SCREAM_5 = 327;
    
    public static final int FR_GR_EMOTIONS_AMAZE_1 = 328;
    public static final int FR_GR_EMOTIONS_AMAZE_2 = 329;
    
    public static final int FR_GR_EMOTIONS_TONGUE_1 = 330;
    public static final int FR_GR_EMOTIONS_TONGUE_2 = 331;
    public static final int FR_GR_EMOTIONS_TONGUE_3 = 332;
    
    public static final int FR_GR_EMOTIONS_LAUGHTER_1 = 333;
    public static final int FR_GR_EMOTIONS_LAUGHTER_2 = 334;
    public static final int FR_GR_EMOTIONS_LAUGHTER_3 = 335;
    
    //id анимации для спрайтов
    public static final int ANI_GR_S_DYBINKOY_GO_R = 0;
    /**
     * Animation ids run from 0 to 81 in their own numbering. The DUBINKA animations take 0 to 7,
     * although MESHOK comes first among the frames; ANI_GR_S_DUBINKOY_FIRE = 2, while frame 2 is
     * FR_GR_MESHOK_GO_R_3.
     */
    public static final int ANI_GR_S_DYBINKOY_GO_FW = 1;
    public static final int ANI_GR_S_DUBINKOY_FIRE = 2;
    public static final int ANI_GR_DUBINKA_DOWN = 3;
    public static final int ANI_GR_DUBINA_SCREAM = 4;
    public static final int ANI_GR_DUBINA_AMAZE = 5;
    public static final int ANI_GR_DUBINA_TONGUE = 6;
    public static final int ANI_GR_DUBINA_LAUGHTER = 7;

    
    /**
     * The MESHOK animations, 8 to 15, list the eight groups in the same order as its frame groups:
     * GO_R, GO_FW, FIRE, DOWN, SCREAM, AMAZE, TONGUE, LAUGHTER.
     */
    public static final int ANI_GR_S_MESHKOM_GO_R = 8;
    public static final int ANI_GR_S_MESHKOM_GO_FW = 9;
    public static final int ANI_GR_S_MESHKOM_FIRE = 10;
    public static final int ANI_GR_MESHOK_DOWN = 11;
    public static final int ANI_GR_MESHOK_SCREAM = 12;
    public static final int ANI_GR_MESHOK_AMAZE = 13;
    public static final int ANI_GR_MESHOK_TONGUE = 14;
    public static final int ANI_GR_MESHOK_LAUGHTER = 15;
    
    /**
     * Only two rocket animation ids are here. ANI_GR_RAKETA_DOWN sits apart at 81.
     */
    public static final int ANI_GR_RAKETA_GO_FW = 16;
    public static final int ANI_GR_RAKETA_FLY = 17;
    
    /**
     * DINAMIT takes eight ids, 18 to 25, in the same eight-slot order as MESHOK.
     */
    public static final int ANI_GR_DINAMIT_GO_R = 18;
    public static final int ANI_GR_DINAMIT_GO_FW = 19;
    public static final int ANI_GR_DINAMIT_FIRE = 20;
    public static final int ANI_DINAMIT_DOWN = 21;
    public static final int ANI_GR_DINAMIT_SCREAM = 22;
    public static final int ANI_GR_DINAMIT_AMAZE = 23;
    public static final int ANI_GR_DINAMIT_TONGUE = 24;
    public static final int ANI_GR_DINAMIT_LAUGHTER = 25;

    /**
     * PUSHKA takes 26 to 33. Its TONGUE slot is named ANI_GR_PUSHKA_TORGUE = 32, so a search for
     * TONGUE misses it.
     */
    public static final int ANI_GR_PUSHKA_GO_R = 26;
    public static final int ANI_GR_PUSHKA_GO_FW = 27;
    public static final int ANI_GR_PUSHKA_FIRE = 28;
    public static final int ANI_PUSHKA_DOWN = 29;
    public static final int ANI_GR_PUSHKA_SCREAM = 30;
    public static final int ANI_GR_PUSHKA_AMAZE = 31;
    public static final int ANI_GR_PUSHKA_TORGUE = 32;
    public static final int ANI_GR_PUSHKA_LAUGHTER = 33;
    
    /**
     * BOMBA has GO_FW and FIRE at 34 and 35, then one FLY id for each of the four FLY frame runs,
     * 36 to 39.
     */
    public static final int ANI_GR_BOMBA_GO_FW = 34;
    public static final int ANI_GR_BOMBA_FIRE = 35;
    
    public static final int ANI_BOMBA_FLY_1 = 36;
    public static final int ANI_BOMBA_FLY_2 = 37;
    public static final int ANI_BOMBA_FLY_3 = 38;
    public static final int ANI_BOMBA_FLY_4 = 39;
    
    /**
     * MAG has three ids, 40 to 42, one for each of its three frame groups.
     */
    public static final int ANI_GR_MAG_GO_R = 40;
    public static final int ANI_MAG_GO_FW   = 41;
    public static final int ANI_MAG_FIRE    = 42;
    
    /**
     * The girl and shield animations take 43 to 51 and use the MAGIC spelling, while the frames
     * use MAGIK.
     */
    public static final int ANI_MAGIC_GIRL = 43;
    public static final int ANI_MAGIC_GIRL_SHIELD = 44;
    public static final int ANI_MAGIC_GIRL_SHIELD_SOUL = 45;
    public static final int ANI_MAGIC_GIRL_SHIELD_HIT = 46;
    
    public static final int ANI_MAGIC_GIRL_SHIELD_BIG = 47;
    public static final int ANI_MAGIC_GIRL_SHIELD_BIG_SOUL = 48;
    public static final int ANI_MAGIC_GIRL_SHIELD_BIG_HIT = 49;
    
    public static final int ANI_MAGIC_GIRL_SHIELD_EXTEND = 50;
    /**
     * EXTEND and EXTEND_REV are two animation ids whose names match one frame group,
     * FR_SHIELD_EXTEND_1 to _5.
     */
    public static final int ANI_MAGIC_GIRL_SHIELD_EXTEND_REV = 51;
    
    /**
     * The bullet animations, 52 to 55, follow the G, R, M, D order of the bullet frames.
     */
    public static final int ANI_BULLET_G = 52;
    public static final int ANI_BULLET_R = 53;
    public static final int ANI_BULLET_M = 54;
    public static final int ANI_BULLET_D = 55;
    
    /**
     * The explosion animations are 56 and 57, and TECH_EXPL follows at 58.
     */
    public static final int ANI_GR_EXPL = 56;
    public static final int ANI_ZAMOK_EXPL = 57;
    
    public static final int ANI_TECH_EXPL = 58;
    
    public static final int ANI_ZEPPELIN_FLY = 59;
    public static final int ANI_ZEPPELIN_FIRE = 60;
    
    /**
     * The KATAPULTA animation is named MOVE where its frames are named GO.
     */
    public static final int ANI_KATAPULTA_MOVE = 61;
    public static final int ANI_KATAPULTA_FIRE = 62;
    
    /**
     * DAMAGE and SOUL are 63 and 64, in the same order as their frame groups.
     */
    public static final int ANI_GR_DAMAGE = 63;
    public static final int ANI_GR_SOUL = 64;
    
    public static final int ANI_ASTEROID_RAIN = 65;
    
    /**
     * The flag animations, 66 to 68, follow the RED, WHITE, WHITE_DAMAGE order of the flag frames.
     */
    public static final int ANI_FLAG_RED = 66;
    public static final int ANI_FLAG_WHITE = 67;
    public static final int ANI_FLAG_WHITE_DAMAGE = 68;
    
    public static final int ANI_GOBMOBILE_GO = 69;
    public static final int ANI_GOBMOBILE_FIRE = 70;
    
    /**
     * The boss ids are 71 to 75. They use GO_RL where the frames use GO_LR, and FIRE2 has two ids
     * (_1 and _2) while FIRE1 has one.
     */
    public static final int ANI_BOSS_GO_RL = 71;
    public static final int ANI_BOSS_GO_FW = 72;
    public static final int ANI_BOSS_FIRE1 = 73;
    public static final int ANI_BOSS_FIRE2_1 = 74;
    public static final int ANI_BOSS_FIRE2_2 = 75;
    
    /**
     * ANI_MAGIK_GIRL_FIRE = 76 uses the MAGIK spelling and sits apart from the MAGIC_GIRL block 43
     * to 51.
     */
    public static final int ANI_MAGIK_GIRL_FIRE = 76;
    
    /**
     * These four ids, 77 to 80, carry no set name. They follow the SCREAM, AMAZE, TONGUE, LAUGHTER
     * order of the FR_GR_EMOTIONS groups.
     */
    public static final int ANI_GR_SCREAM = 77;
    public static final int ANI_GR_AMAZE = 78;
    public static final int ANI_GR_TONGUE = 79;
    public static final int ANI_GR_LAUGHTER = 80;
    
    /**
     * At 81 this is the highest animation id, so the set holds 82 ids, 0 to 81.
     */
    public static final int ANI_GR_RAKETA_DOWN = 81;
    
    //id тектса
    public static final short T_SOUND_UNIC = -2;
    /**
     * Text ids are shorts. The two negative values lie below the 0-based range, so they can never
     * equal a regular text id.
     */
    public static final short T_DIFF_UNIC = -1;
    
    /**
     * The regular text ids run from 0 to 37 with no gaps. A table indexed by them needs 38
     * entries, and the negative ids cannot index it.
     */
    public static final short T_LANGUAGE = 0;
    public static final short T_PROJECT_NAME = 1;
    public static final short T_MENU_CONTINUE = 2;
    public static final short T_MENU_PLAY_GAME = 3;
    public static final short T_MENU_LOAD = 4;
    public static final short T_MENU_NEW_GAME = 5;
    public static final short T_MENU_SETTINGS = 6;
    public static final short T_MENU_HELP = 7;
    public static final short T_MENU_ABOUT = 8;
    public static final short T_MENU_MORE_GAME = 9;
    public static final short T_MENU_EXIT = 10;
    public static final short T_MESS_EXIT = 11;
    public static final short T_MESS_SOUND = 12;
    public static final short T_MESS_WAIT = 13;
    public static final short T_MESS_HELP = 14;
    public static final short T_MESS_ABOUT = 15;
    /**
     * The command texts are contiguous, from T_CMD_YES = 16 to T_CMD_PAUSE = 23.
     */
    public static final short T_CMD_YES = 16;
    public static final short T_CMD_NO = 17;
    public static final short T_CMD_BACK = 18;
    public static final short T_CMD_MAGIC = 19;
    public static final short T_CMD_SELECT = 20;
    public static final short T_CMD_MENU = 21;
    public static final short T_CMD_START = 22;
    public static final short T_CMD_PAUSE = 23;
    public static final short T_TITLE_DIFFICULTY = 24;
    public static final short T_TITLE_SOUND = 25;
    public static final short T_TITLE_LANGUAGE = 26;
    /**
     * The three difficulty texts are consecutive, so a level d counted from 0 gives T_SETT_EASY +
     * d; for example, d = 2 gives 27 + 2 = 29, which is T_SETT_HARD.
     */
    public static final short T_SETT_EASY = 27;
    public static final short T_SETT_NORM = 28;
    public static final short T_SETT_HARD = 29;
    /**
     * The level and result messages fill 30 to 37, and T_MESS_WIN = 37 is the highest text id.
     */
    public static final short T_MESS_LEVEL_START_TIME = 30;
    public static final short T_MESS_LEVEL_START_KILL = 31;
    public static final short T_MESS_LAST_LEVEL_START = 32;
    public static final short T_MESS_LEVEL_END = 33;
    public static final short T_MESS_TRY_AGAIN = 34;
    public static final short T_MESS_READY = 35;
    public static final short T_MESS_GAME_OVER = 36;
    public static final short T_MESS_WIN = 37;
}
