/*
 * Holds 397 ATTR_INDEX int constants and 143 ATTR_SET int arrays as static data, with no methods
 * and no instance state. Each array lists ids, and each index constant is a zero-based position
 * that callers can use to read one element out of an array, as in ResourceIds.ATTR_SET_1[4].
 * Nothing here links a given index constant to a given array, so that pairing is kept by the code
 * that reads them. The arrays are built once, when the class is first initialised, and every
 * reader in the same class loader shares the same array objects. The class is abstract and has
 * only static members, so it is used through its name rather than through instances.
 */
package app.resources;

/**
 * Attribute id sets, and the positions of single attributes within those sets.
 */
public abstract class ResourceIds {
    /**
     * Each ATTR_INDEX constant is a static final int set from a literal, which makes it a constant
     * variable in Java terms. Its value is inlined into every class that reads it, so a changed
     * value reaches such a class only when that class is built again. Reading one of these
     * constants also does not cause this class to be initialised, so index reads alone never build
     * the arrays further down.
     */
    public static final int ATTR_INDEX_1 = 4;
    /**
     * A position is only usable on a set with more elements than its value. For 25, the set needs
     * at least 26 elements; a shorter set makes the array read throw
     * ArrayIndexOutOfBoundsException at run time, and nothing here checks this in advance.
     */
    public static final int ATTR_INDEX_2 = 25;
    public static final int ATTR_INDEX_3 = 12;
    public static final int ATTR_INDEX_4 = 7;
    /**
     * ATTR_INDEX_5 and ATTR_INDEX_11 both hold 8. Many names in this list share a value, and equal
     * values do not make two names interchangeable, because the number alone does not say which
     * set it indexes. Replacing one name with another of the same value keeps the behaviour only
     * as long as both numbers stay the same.
     */
    public static final int ATTR_INDEX_5 = 8;
    public static final int ATTR_INDEX_6 = 3;
    public static final int ATTR_INDEX_7 = 39;
    public static final int ATTR_INDEX_8 = 5;
    public static final int ATTR_INDEX_9 = 26;
    public static final int ATTR_INDEX_10 = 13;
    public static final int ATTR_INDEX_11 = 8;
    public static final int ATTR_INDEX_12 = 9;
    /**
     * Zero selects the first element of a set. Like every other position, it fails on ATTR_SET_4
     * and ATTR_SET_14, whose length is zero.
     */
    public static final int ATTR_INDEX_13 = 0;
    public static final int ATTR_INDEX_14 = 4;
    /**
     * Forty is beyond the end of many sets. ATTR_SET_30, for example, has 42 elements, so 40 and
     * 41 are its last two valid positions and 42 would already throw.
     */
    public static final int ATTR_INDEX_15 = 40;
    public static final int ATTR_INDEX_16 = 6;
    public static final int ATTR_INDEX_17 = 27;
    public static final int ATTR_INDEX_18 = 14;
    public static final int ATTR_INDEX_19 = 9;
    public static final int ATTR_INDEX_20 = 10;
    public static final int ATTR_INDEX_21 = 5;
    public static final int ATTR_INDEX_22 = 41;
    public static final int ATTR_INDEX_23 = 7;
    public static final int ATTR_INDEX_24 = 28;
    public static final int ATTR_INDEX_25 = 0;
    public static final int ATTR_INDEX_26 = 15;
    public static final int ATTR_INDEX_27 = 10;
    public static final int ATTR_INDEX_28 = 11;
    public static final int ATTR_INDEX_29 = 0;
    public static final int ATTR_INDEX_30 = 6;
    public static final int ATTR_INDEX_31 = 42;
    public static final int ATTR_INDEX_32 = 8;
    public static final int ATTR_INDEX_33 = 29;
    public static final int ATTR_INDEX_34 = 1;
    public static final int ATTR_INDEX_35 = 16;
    public static final int ATTR_INDEX_36 = 12;
    public static final int ATTR_INDEX_37 = 7;
    /**
     * Positions of 43 and above fit only the larger sets. Among the arrays here, those with more
     * than 43 elements include ATTR_SET_19, ATTR_SET_39, ATTR_SET_40, ATTR_SET_42, ATTR_SET_67 and
     * ATTR_SET_133.
     */
    public static final int ATTR_INDEX_38 = 43;
    public static final int ATTR_INDEX_39 = 9;
    public static final int ATTR_INDEX_40 = 30;
    public static final int ATTR_INDEX_41 = 2;
    public static final int ATTR_INDEX_42 = 19;
    public static final int ATTR_INDEX_43 = 13;
    public static final int ATTR_INDEX_44 = 0;
    public static final int ATTR_INDEX_45 = 8;
    public static final int ATTR_INDEX_46 = 44;
    public static final int ATTR_INDEX_47 = 0;
    public static final int ATTR_INDEX_48 = 10;
    public static final int ATTR_INDEX_49 = 31;
    public static final int ATTR_INDEX_50 = 20;
    public static final int ATTR_INDEX_51 = 14;
    public static final int ATTR_INDEX_52 = 9;
    public static final int ATTR_INDEX_53 = 45;
    public static final int ATTR_INDEX_54 = 1;
    public static final int ATTR_INDEX_55 = 11;
    public static final int ATTR_INDEX_56 = 32;
    public static final int ATTR_INDEX_57 = 21;
    public static final int ATTR_INDEX_58 = 0;
    public static final int ATTR_INDEX_59 = 15;
    public static final int ATTR_INDEX_60 = 10;
    public static final int ATTR_INDEX_61 = 46;
    public static final int ATTR_INDEX_62 = 2;
    public static final int ATTR_INDEX_63 = 12;
    public static final int ATTR_INDEX_64 = 33;
    public static final int ATTR_INDEX_65 = 1;
    public static final int ATTR_INDEX_66 = 12;
    public static final int ATTR_INDEX_67 = 47;
    public static final int ATTR_INDEX_68 = 3;
    public static final int ATTR_INDEX_69 = 13;
    public static final int ATTR_INDEX_70 = 34;
    public static final int ATTR_INDEX_71 = 0;
    public static final int ATTR_INDEX_72 = 0;
    public static final int ATTR_INDEX_73 = 14;
    public static final int ATTR_INDEX_74 = 48;
    public static final int ATTR_INDEX_75 = 4;
    public static final int ATTR_INDEX_76 = 14;
    public static final int ATTR_INDEX_77 = 35;
    public static final int ATTR_INDEX_78 = 1;
    public static final int ATTR_INDEX_79 = 0;
    public static final int ATTR_INDEX_80 = 1;
    public static final int ATTR_INDEX_81 = 1;
    public static final int ATTR_INDEX_82 = 49;
    public static final int ATTR_INDEX_83 = 5;
    public static final int ATTR_INDEX_84 = 15;
    public static final int ATTR_INDEX_85 = 36;
    public static final int ATTR_INDEX_86 = 2;
    public static final int ATTR_INDEX_87 = 1;
    public static final int ATTR_INDEX_88 = 2;
    public static final int ATTR_INDEX_89 = 2;
    public static final int ATTR_INDEX_90 = 0;
    /**
     * For a value such as 50, the set must have at least 51 elements. ATTR_SET_133, with 74,
     * qualifies, and so does ATTR_SET_67, with 76. ATTR_SET_30, with 42, does not.
     */
    public static final int ATTR_INDEX_91 = 50;
    public static final int ATTR_INDEX_92 = 6;
    public static final int ATTR_INDEX_93 = 16;
    public static final int ATTR_INDEX_94 = 37;
    public static final int ATTR_INDEX_95 = 3;
    public static final int ATTR_INDEX_96 = 3;
    public static final int ATTR_INDEX_97 = 3;
    public static final int ATTR_INDEX_98 = 51;
    public static final int ATTR_INDEX_99 = 7;
    public static final int ATTR_INDEX_100 = 17;
    /**
     * Values in this list repeat in no fixed order, so the list cannot be searched as if it were
     * sorted by value. Each constant has to be looked up by its name.
     */
    public static final int ATTR_INDEX_101 = 39;
    public static final int ATTR_INDEX_102 = 4;
    public static final int ATTR_INDEX_103 = 4;
    public static final int ATTR_INDEX_104 = 0;
    public static final int ATTR_INDEX_105 = 52;
    public static final int ATTR_INDEX_106 = 8;
    public static final int ATTR_INDEX_107 = 18;
    public static final int ATTR_INDEX_108 = 40;
    public static final int ATTR_INDEX_109 = 1;
    public static final int ATTR_INDEX_110 = 0;
    public static final int ATTR_INDEX_111 = 5;
    public static final int ATTR_INDEX_112 = 5;
    public static final int ATTR_INDEX_113 = 1;
    public static final int ATTR_INDEX_114 = 53;
    public static final int ATTR_INDEX_115 = 9;
    public static final int ATTR_INDEX_116 = 19;
    public static final int ATTR_INDEX_117 = 41;
    public static final int ATTR_INDEX_118 = 2;
    public static final int ATTR_INDEX_119 = 1;
    public static final int ATTR_INDEX_120 = 6;
    public static final int ATTR_INDEX_121 = 6;
    public static final int ATTR_INDEX_122 = 2;
    public static final int ATTR_INDEX_123 = 54;
    public static final int ATTR_INDEX_124 = 10;
    public static final int ATTR_INDEX_125 = 20;
    public static final int ATTR_INDEX_126 = 3;
    public static final int ATTR_INDEX_127 = 2;
    public static final int ATTR_INDEX_128 = 7;
    public static final int ATTR_INDEX_129 = 7;
    public static final int ATTR_INDEX_130 = 3;
    public static final int ATTR_INDEX_131 = 55;
    public static final int ATTR_INDEX_132 = 11;
    public static final int ATTR_INDEX_133 = 21;
    public static final int ATTR_INDEX_134 = 4;
    public static final int ATTR_INDEX_135 = 8;
    public static final int ATTR_INDEX_136 = 8;
    public static final int ATTR_INDEX_137 = 4;
    public static final int ATTR_INDEX_138 = 56;
    public static final int ATTR_INDEX_139 = 12;
    public static final int ATTR_INDEX_140 = 23;
    public static final int ATTR_INDEX_141 = 5;
    public static final int ATTR_INDEX_142 = 0;
    public static final int ATTR_INDEX_143 = 9;
    public static final int ATTR_INDEX_144 = 9;
    public static final int ATTR_INDEX_145 = 5;
    public static final int ATTR_INDEX_146 = 57;
    public static final int ATTR_INDEX_147 = 13;
    public static final int ATTR_INDEX_148 = 0;
    public static final int ATTR_INDEX_149 = 7;
    public static final int ATTR_INDEX_150 = 1;
    public static final int ATTR_INDEX_151 = 10;
    public static final int ATTR_INDEX_152 = 6;
    public static final int ATTR_INDEX_153 = 58;
    public static final int ATTR_INDEX_154 = 14;
    public static final int ATTR_INDEX_155 = 1;
    public static final int ATTR_INDEX_156 = 8;
    public static final int ATTR_INDEX_157 = 2;
    public static final int ATTR_INDEX_158 = 11;
    public static final int ATTR_INDEX_159 = 7;
    public static final int ATTR_INDEX_160 = 59;
    public static final int ATTR_INDEX_161 = 15;
    public static final int ATTR_INDEX_162 = 0;
    public static final int ATTR_INDEX_163 = 9;
    public static final int ATTR_INDEX_164 = 12;
    public static final int ATTR_INDEX_165 = 2;
    public static final int ATTR_INDEX_166 = 8;
    public static final int ATTR_INDEX_167 = 60;
    public static final int ATTR_INDEX_168 = 16;
    public static final int ATTR_INDEX_169 = 3;
    public static final int ATTR_INDEX_170 = 0;
    public static final int ATTR_INDEX_171 = 1;
    public static final int ATTR_INDEX_172 = 10;
    public static final int ATTR_INDEX_173 = 13;
    public static final int ATTR_INDEX_174 = 3;
    public static final int ATTR_INDEX_175 = 9;
    public static final int ATTR_INDEX_176 = 61;
    public static final int ATTR_INDEX_177 = 17;
    public static final int ATTR_INDEX_178 = 1;
    public static final int ATTR_INDEX_179 = 0;
    public static final int ATTR_INDEX_180 = 14;
    public static final int ATTR_INDEX_181 = 4;
    public static final int ATTR_INDEX_182 = 10;
    /**
     * From here, values up to 73 appear. Of the arrays in this class, only ATTR_SET_19,
     * ATTR_SET_39, ATTR_SET_40, ATTR_SET_42, ATTR_SET_67 and ATTR_SET_133 have more than 64
     * elements, so only those can be read at position 64.
     */
    public static final int ATTR_INDEX_183 = 64;
    public static final int ATTR_INDEX_184 = 18;
    public static final int ATTR_INDEX_185 = 0;
    public static final int ATTR_INDEX_186 = 2;
    public static final int ATTR_INDEX_187 = 0;
    public static final int ATTR_INDEX_188 = 1;
    public static final int ATTR_INDEX_189 = 15;
    public static final int ATTR_INDEX_190 = 5;
    public static final int ATTR_INDEX_191 = 11;
    public static final int ATTR_INDEX_192 = 65;
    public static final int ATTR_INDEX_193 = 19;
    public static final int ATTR_INDEX_194 = 0;
    public static final int ATTR_INDEX_195 = 1;
    public static final int ATTR_INDEX_196 = 2;
    public static final int ATTR_INDEX_197 = 16;
    public static final int ATTR_INDEX_198 = 6;
    public static final int ATTR_INDEX_199 = 12;
    public static final int ATTR_INDEX_200 = 66;
    public static final int ATTR_INDEX_201 = 20;
    public static final int ATTR_INDEX_202 = 1;
    public static final int ATTR_INDEX_203 = 2;
    public static final int ATTR_INDEX_204 = 3;
    public static final int ATTR_INDEX_205 = 17;
    public static final int ATTR_INDEX_206 = 13;
    public static final int ATTR_INDEX_207 = 67;
    public static final int ATTR_INDEX_208 = 21;
    public static final int ATTR_INDEX_209 = 0;
    public static final int ATTR_INDEX_210 = 2;
    public static final int ATTR_INDEX_211 = 3;
    public static final int ATTR_INDEX_212 = 4;
    public static final int ATTR_INDEX_213 = 18;
    public static final int ATTR_INDEX_214 = 14;
    public static final int ATTR_INDEX_215 = 68;
    public static final int ATTR_INDEX_216 = 22;
    public static final int ATTR_INDEX_217 = 1;
    public static final int ATTR_INDEX_218 = 3;
    public static final int ATTR_INDEX_219 = 4;
    public static final int ATTR_INDEX_220 = 19;
    public static final int ATTR_INDEX_221 = 15;
    public static final int ATTR_INDEX_222 = 69;
    public static final int ATTR_INDEX_223 = 23;
    public static final int ATTR_INDEX_224 = 2;
    public static final int ATTR_INDEX_225 = 4;
    public static final int ATTR_INDEX_226 = 5;
    public static final int ATTR_INDEX_227 = 20;
    public static final int ATTR_INDEX_228 = 0;
    public static final int ATTR_INDEX_229 = 16;
    public static final int ATTR_INDEX_230 = 70;
    public static final int ATTR_INDEX_231 = 24;
    public static final int ATTR_INDEX_232 = 3;
    public static final int ATTR_INDEX_233 = 6;
    public static final int ATTR_INDEX_234 = 21;
    public static final int ATTR_INDEX_235 = 1;
    public static final int ATTR_INDEX_236 = 17;
    public static final int ATTR_INDEX_237 = 71;
    public static final int ATTR_INDEX_238 = 25;
    public static final int ATTR_INDEX_239 = 4;
    public static final int ATTR_INDEX_240 = 7;
    public static final int ATTR_INDEX_241 = 22;
    public static final int ATTR_INDEX_242 = 2;
    public static final int ATTR_INDEX_243 = 18;
    public static final int ATTR_INDEX_244 = 72;
    /**
     * 73 is the largest value among all the ATTR_INDEX constants, and 0 is the smallest.
     * ATTR_SET_133 has 74 elements, numbered 0 to 73, so 73 is its last valid position. In
     * ATTR_SET_67, which has 76 elements, position 73 holds 2130969387.
     */
    public static final int ATTR_INDEX_245 = 26;
    /**
     * After the peak of 73, values drop back to single digits. Order in this list says nothing
     * about size, so a new constant cannot be placed by value.
     */
    public static final int ATTR_INDEX_246 = 5;
    public static final int ATTR_INDEX_247 = 0;
    public static final int ATTR_INDEX_248 = 8;
    public static final int ATTR_INDEX_249 = 23;
    public static final int ATTR_INDEX_250 = 3;
    public static final int ATTR_INDEX_251 = 19;
    public static final int ATTR_INDEX_252 = 73;
    public static final int ATTR_INDEX_253 = 6;
    public static final int ATTR_INDEX_254 = 1;
    public static final int ATTR_INDEX_255 = 9;
    public static final int ATTR_INDEX_256 = 24;
    public static final int ATTR_INDEX_257 = 4;
    public static final int ATTR_INDEX_258 = 20;
    public static final int ATTR_INDEX_259 = 1;
    public static final int ATTR_INDEX_260 = 7;
    public static final int ATTR_INDEX_261 = 2;
    public static final int ATTR_INDEX_262 = 25;
    public static final int ATTR_INDEX_263 = 5;
    public static final int ATTR_INDEX_264 = 21;
    public static final int ATTR_INDEX_265 = 0;
    public static final int ATTR_INDEX_266 = 2;
    public static final int ATTR_INDEX_267 = 8;
    public static final int ATTR_INDEX_268 = 3;
    public static final int ATTR_INDEX_269 = 0;
    public static final int ATTR_INDEX_270 = 26;
    public static final int ATTR_INDEX_271 = 6;
    public static final int ATTR_INDEX_272 = 22;
    public static final int ATTR_INDEX_273 = 1;
    public static final int ATTR_INDEX_274 = 3;
    public static final int ATTR_INDEX_275 = 9;
    public static final int ATTR_INDEX_276 = 4;
    public static final int ATTR_INDEX_277 = 1;
    public static final int ATTR_INDEX_278 = 27;
    public static final int ATTR_INDEX_279 = 7;
    public static final int ATTR_INDEX_280 = 23;
    public static final int ATTR_INDEX_281 = 2;
    public static final int ATTR_INDEX_282 = 0;
    public static final int ATTR_INDEX_283 = 4;
    public static final int ATTR_INDEX_284 = 10;
    public static final int ATTR_INDEX_285 = 5;
    public static final int ATTR_INDEX_286 = 2;
    public static final int ATTR_INDEX_287 = 28;
    public static final int ATTR_INDEX_288 = 8;
    public static final int ATTR_INDEX_289 = 24;
    public static final int ATTR_INDEX_290 = 1;
    public static final int ATTR_INDEX_291 = 5;
    public static final int ATTR_INDEX_292 = 11;
    /**
     * As elsewhere in the list, a constant such as this one, with a value of 6, is valid on any
     * set with seven or more elements. ATTR_SET_2 and the other one-element sets accept only 0.
     */
    public static final int ATTR_INDEX_293 = 6;
    public static final int ATTR_INDEX_294 = 3;
    public static final int ATTR_INDEX_295 = 0;
    public static final int ATTR_INDEX_296 = 31;
    public static final int ATTR_INDEX_297 = 9;
    public static final int ATTR_INDEX_298 = 25;
    public static final int ATTR_INDEX_299 = 2;
    public static final int ATTR_INDEX_300 = 6;
    public static final int ATTR_INDEX_301 = 12;
    public static final int ATTR_INDEX_302 = 0;
    public static final int ATTR_INDEX_303 = 4;
    public static final int ATTR_INDEX_304 = 1;
    public static final int ATTR_INDEX_305 = 32;
    public static final int ATTR_INDEX_306 = 26;
    public static final int ATTR_INDEX_307 = 3;
    public static final int ATTR_INDEX_308 = 7;
    public static final int ATTR_INDEX_309 = 13;
    public static final int ATTR_INDEX_310 = 2;
    public static final int ATTR_INDEX_311 = 0;
    public static final int ATTR_INDEX_312 = 5;
    public static final int ATTR_INDEX_313 = 2;
    public static final int ATTR_INDEX_314 = 33;
    public static final int ATTR_INDEX_315 = 27;
    public static final int ATTR_INDEX_316 = 4;
    public static final int ATTR_INDEX_317 = 8;
    public static final int ATTR_INDEX_318 = 14;
    public static final int ATTR_INDEX_319 = 3;
    public static final int ATTR_INDEX_320 = 1;
    public static final int ATTR_INDEX_321 = 6;
    public static final int ATTR_INDEX_322 = 3;
    public static final int ATTR_INDEX_323 = 34;
    public static final int ATTR_INDEX_324 = 28;
    public static final int ATTR_INDEX_325 = 5;
    public static final int ATTR_INDEX_326 = 15;
    public static final int ATTR_INDEX_327 = 4;
    public static final int ATTR_INDEX_328 = 2;
    public static final int ATTR_INDEX_329 = 7;
    public static final int ATTR_INDEX_330 = 4;
    public static final int ATTR_INDEX_331 = 35;
    public static final int ATTR_INDEX_332 = 29;
    public static final int ATTR_INDEX_333 = 6;
    public static final int ATTR_INDEX_334 = 16;
    public static final int ATTR_INDEX_335 = 5;
    public static final int ATTR_INDEX_336 = 3;
    public static final int ATTR_INDEX_337 = 11;
    public static final int ATTR_INDEX_338 = 30;
    public static final int ATTR_INDEX_339 = 7;
    public static final int ATTR_INDEX_340 = 0;
    public static final int ATTR_INDEX_341 = 17;
    public static final int ATTR_INDEX_342 = 6;
    /**
     * Several neighbouring constants here hold 0 or 1. They are still separate names, and each can
     * be changed on its own without affecting the others.
     */
    public static final int ATTR_INDEX_343 = 4;
    public static final int ATTR_INDEX_344 = 12;
    public static final int ATTR_INDEX_345 = 0;
    public static final int ATTR_INDEX_346 = 31;
    public static final int ATTR_INDEX_347 = 8;
    public static final int ATTR_INDEX_348 = 1;
    public static final int ATTR_INDEX_349 = 18;
    public static final int ATTR_INDEX_350 = 5;
    public static final int ATTR_INDEX_351 = 1;
    public static final int ATTR_INDEX_352 = 32;
    public static final int ATTR_INDEX_353 = 2;
    public static final int ATTR_INDEX_354 = 19;
    public static final int ATTR_INDEX_355 = 0;
    public static final int ATTR_INDEX_356 = 6;
    public static final int ATTR_INDEX_357 = 0;
    public static final int ATTR_INDEX_358 = 2;
    public static final int ATTR_INDEX_359 = 33;
    public static final int ATTR_INDEX_360 = 20;
    public static final int ATTR_INDEX_361 = 1;
    public static final int ATTR_INDEX_362 = 7;
    public static final int ATTR_INDEX_363 = 1;
    public static final int ATTR_INDEX_364 = 3;
    public static final int ATTR_INDEX_365 = 34;
    public static final int ATTR_INDEX_366 = 0;
    public static final int ATTR_INDEX_367 = 0;
    public static final int ATTR_INDEX_368 = 21;
    public static final int ATTR_INDEX_369 = 8;
    public static final int ATTR_INDEX_370 = 2;
    public static final int ATTR_INDEX_371 = 4;
    public static final int ATTR_INDEX_372 = 35;
    public static final int ATTR_INDEX_373 = 1;
    public static final int ATTR_INDEX_374 = 1;
    public static final int ATTR_INDEX_375 = 22;
    public static final int ATTR_INDEX_376 = 9;
    public static final int ATTR_INDEX_377 = 3;
    public static final int ATTR_INDEX_378 = 5;
    public static final int ATTR_INDEX_379 = 0;
    public static final int ATTR_INDEX_380 = 0;
    public static final int ATTR_INDEX_381 = 36;
    public static final int ATTR_INDEX_382 = 2;
    public static final int ATTR_INDEX_383 = 2;
    public static final int ATTR_INDEX_384 = 23;
    public static final int ATTR_INDEX_385 = 0;
    public static final int ATTR_INDEX_386 = 10;
    public static final int ATTR_INDEX_387 = 4;
    public static final int ATTR_INDEX_388 = 6;
    public static final int ATTR_INDEX_389 = 1;
    public static final int ATTR_INDEX_390 = 37;
    public static final int ATTR_INDEX_391 = 3;
    public static final int ATTR_INDEX_392 = 24;
    public static final int ATTR_INDEX_393 = 11;
    public static final int ATTR_INDEX_394 = 6;
    public static final int ATTR_INDEX_395 = 7;
    public static final int ATTR_INDEX_396 = 2;
    /**
     * This is the last position constant. The arrays below are not constant variables: they are
     * assigned in the class's static initializer, in source order, the first time the class is
     * initialised. After that, the same array object is handed to every reader.
     */
    public static final int ATTR_INDEX_397 = 38;
    /**
     * Holds 29 ids in ascending order, so positions 0 to 28 are valid. Position 4 holds 2130968907
     * and position 28 holds 2130969797. The final modifier fixes only the field's reference, not
     * the contents, so a write such as ATTR_SET_1[0] = x is allowed and is then seen by every
     * other reader of this shared array.
     */
    public static final int[] ATTR_SET_1 = {2130968653, 2130968660, 2130968661, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968952, 2130968974, 2130968975, 2130969007, 2130969129, 2130969137, 2130969143, 2130969144, 2130969148, 2130969168, 2130969190, 2130969321, 2130969458, 2130969514, 2130969521, 2130969522, 2130969645, 2130969649, 2130969783, 2130969797};
    /**
     * A one-element set, so only position 0 is valid. Its value 16842931 is also the first element
     * of ATTR_SET_44, ATTR_SET_69 and ATTR_SET_102.
     */
    public static final int[] ATTR_SET_2 = {16842931};
    /**
     * A one-element set. 16843071 also appears inside ATTR_SET_27, ATTR_SET_39, ATTR_SET_40,
     * ATTR_SET_42, ATTR_SET_133 and ATTR_SET_136, at a different position in each.
     */
    public static final int[] ATTR_SET_3 = {16843071};
    /**
     * new int[0] has length 0, so a loop over this set runs zero times and any indexed read
     * throws. ATTR_SET_14 is a separate empty array, so comparing the two fields with == gives
     * false, while Arrays.equals on them gives true.
     */
    public static final int[] ATTR_SET_4 = new int[0];
    /**
     * Its first two elements, 2130968653 and 2130968660, are also the first two of ATTR_SET_1, so
     * positions 0 and 1 give the same ids in both sets. From position 2 on, the two sets differ.
     */
    public static final int[] ATTR_SET_5 = {2130968653, 2130968660, 2130968821, 2130969129, 2130969649, 2130969797};
    public static final int[] ATTR_SET_6 = {2130969036, 2130969174};
    /**
     * Eight ids in ascending order: one small value, 16842994, at position 0, followed by seven
     * larger ones.
     */
    public static final int[] ATTR_SET_7 = {16842994, 2130968728, 2130968731, 2130969309, 2130969310, 2130969453, 2130969588, 2130969596};
    /**
     * This set holds the same six values, in the same order, as ATTR_SET_124. The two are still
     * distinct array objects, because each initializer creates its own array, so a write to one
     * does not show up in the other.
     */
    public static final int[] ATTR_SET_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The value 16843161 sits at position 1 here, but at position 0 in ATTR_SET_10 and in
     * ATTR_SET_125. The same id can therefore need a different position depending on the set it is
     * read from.
     */
    public static final int[] ATTR_SET_9 = {16842960, 16843161};
    public static final int[] ATTR_SET_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine ids in ascending order: three smaller values at positions 0 to 2, then six larger ones
     * from 2130969007 to 2130969635.
     */
    public static final int[] ATTR_SET_11 = {16842964, 16843919, 16844096, 2130969007, 2130969037, 2130969298, 2130969299, 2130969300, 2130969635};
    public static final int[] ATTR_SET_12 = {2130969626, 2130969627, 2130969631, 2130969632};
    public static final int[] ATTR_SET_13 = {2130969294, 2130969295, 2130969296};
    /**
     * This is a second, independent empty array. It has the same length-zero behaviour as
     * ATTR_SET_4: no position is valid, and a loop over it does nothing.
     */
    public static final int[] ATTR_SET_14 = new int[0];
    public static final int[] ATTR_SET_15 = {16843033, 2130969614, 2130969780, 2130969781};
    public static final int[] ATTR_SET_16 = {16843074, 2130969774, 2130969775, 2130969776};
    public static final int[] ATTR_SET_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 22 ids, positions 0 to 21. Its last four values in sorted order (2130969105,
     * 2130969114, 2130969692 and 2130969747) are also the last four of ATTR_SET_131. Here, though,
     * 2130969218 and 2130969302 sit between them, so their positions differ from those in
     * ATTR_SET_131.
     */
    public static final int[] ATTR_SET_18 = {16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968987, 2130968988, 2130968989, 2130968990, 2130968992, 2130968993, 2130968994, 2130968995, 2130969011, 2130969069, 2130969105, 2130969114, 2130969218, 2130969302, 2130969692, 2130969747};
    /**
     * The largest set here, with over a hundred ids. Two smaller values lead, and the rest climb
     * in ascending order. Any id inserted in the middle would shift every later position by one,
     * and so would change which element each existing position reads.
     */
    public static final int[] ATTR_SET_19 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968644, 2130968701, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968733, 2130968734, 2130968768, 2130968779, 2130968834, 2130968835, 2130968836, 2130968838, 2130968839, 2130968840, 2130968841, 2130968866, 2130968868, 2130968890, 2130968921, 2130968971, 2130968972, 2130968973, 2130968977, 2130968982, 2130969000, 2130969001, 2130969004, 2130969005, 2130969006, 2130969143, 2130969161, 2130969305, 2130969306, 2130969307, 2130969308, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969486, 2130969487, 2130969488, 2130969513, 2130969515, 2130969529, 2130969531, 2130969532, 2130969533, 2130969561, 2130969562, 2130969563, 2130969564, 2130969606, 2130969607, 2130969656, 2130969715, 2130969717, 2130969718, 2130969719, 2130969721, 2130969722, 2130969723, 2130969724, 2130969735, 2130969736, 2130969800, 2130969801, 2130969803, 2130969804, 2130969850, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873};
    public static final int[] ATTR_SET_20 = {2130968642, 2130968654, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130969145, 2130969146, 2130969217, 2130969381, 2130969385, 2130969465, 2130969467, 2130969848, 2130969849};
    public static final int[] ATTR_SET_21 = {16843065, 2130969134, 2130969169, 2130969397, 2130969581, 2130969583, 2130969812, 2130969815, 2130969820};
    public static final int[] ATTR_SET_22 = {2130968620, 2130968662, 2130969007, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969138, 2130969390, 2130969457, 2130969478, 2130969480, 2130969481, 2130969543};
    public static final int[] ATTR_SET_23 = {16843072, 2130968896, 2130969184, 2130969568, 2130969576};
    /**
     * Its first five elements (16843039, 16843040, 16843840, 2130968662, 2130968687) are also the
     * first five of ATTR_SET_118, so positions 0 to 4 match between the two sets.
     */
    public static final int[] ATTR_SET_24 = {16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968693, 2130968694, 2130968695, 2130968696, 2130969121, 2130969328, 2130969329, 2130969330, 2130969478, 2130969480, 2130969481, 2130969485, 2130969568, 2130969576, 2130969580};
    public static final int[] ATTR_SET_25 = {2130968625};
    public static final int[] ATTR_SET_26 = {2130969528, 2130969579};
    public static final int[] ATTR_SET_27 = {16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968912, 2130968913, 2130968915, 2130968916, 2130968918};
    public static final int[] ATTR_SET_28 = {2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762};
    public static final int[] ATTR_SET_29 = {16843016, 2130968765, 2130968766, 2130968767};
    /**
     * Holds 42 ids in ascending order, so positions 0 to 41 are valid. Seven smaller values come
     * first, at positions 0 to 6, and position 41 holds 2130969752.
     */
    public static final int[] ATTR_SET_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771, 2130968772, 2130968776, 2130968777, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130969023, 2130969135, 2130969149, 2130969153, 2130969546, 2130969568, 2130969576, 2130969585, 2130969737, 2130969752};
    public static final int[] ATTR_SET_31 = {2130968770, 2130968791, 2130968792, 2130968793, 2130969565, 2130969597, 2130969598};
    public static final int[] ATTR_SET_32 = {2130969170, 2130969172, 2130969173};
    public static final int[] ATTR_SET_33 = {2130968810, 2130968813};
    public static final int[] ATTR_SET_34 = {2130968811, 2130969359, 2130969566};
    public static final int[] ATTR_SET_35 = {2130968825, 2130968826, 2130968827, 2130968919, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969054, 2130969116, 2130969384, 2130969555, 2130969557, 2130969636, 2130969783, 2130969785, 2130969786, 2130969793, 2130969796, 2130969799};
    public static final int[] ATTR_SET_36 = {2130969232, 2130969233};
    public static final int[] ATTR_SET_37 = {16843173, 16843551, 16844359, 2130968626, 2130969213};
    public static final int[] ATTR_SET_38 = {16843015, 2130968725, 2130968735, 2130968736};
    /**
     * The same id can sit at a different position in similar sets. Here 2130969234 is at position
     * 55, and the run up to 2130969279 is unbroken, so 2130969253 lands at position 74. In
     * ATTR_SET_42 the same id is at position 77.
     */
    public static final int[] ATTR_SET_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968682, 2130968683, 2130968684, 2130968764, 2130968901, 2130968902, 2130968986, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969125, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969292, 2130969297, 2130969447, 2130969448, 2130969494, 2130969501, 2130969506, 2130969523, 2130969524, 2130969525, 2130969823, 2130969825, 2130969827, 2130969855};
    /**
     * Overlaps heavily with ATTR_SET_39 and ATTR_SET_42, but it contains values they lack, such as
     * 16842965 through 16842969 near the start. Positions taken from one of these sets therefore
     * cannot be reused for another.
     */
    public static final int[] ATTR_SET_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684, 2130968764, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968898, 2130968901, 2130968902, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969125, 2130969226, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969292, 2130969293, 2130969297};
    public static final int[] ATTR_SET_41 = {2130968904, 2130969505};
    /**
     * Compared with ATTR_SET_39, this set has four extra ids before 2130969234, so that id sits at
     * position 59 here. It also lacks 2130969252 and 2130969275, so each later position is shifted
     * again at each gap. That is how 2130969253 ends up at position 77 here instead of 74.
     */
    public static final int[] ATTR_SET_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633, 2130968682, 2130968683, 2130968684, 2130968764, 2130968897, 2130968901, 2130968902, 2130968969, 2130968986, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969125, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969292, 2130969297, 2130969447, 2130969448, 2130969494, 2130969501, 2130969506, 2130969525, 2130969825, 2130969827};
    /**
     * A two-element set, so positions 0 and 1 are valid. Any position of 2 or more throws.
     */
    public static final int[] ATTR_SET_43 = {2130969212, 2130969634};
    public static final int[] ATTR_SET_44 = {16842931, 2130969229, 2130969230, 2130969231, 2130969280, 2130969290, 2130969291};
    public static final int[] ATTR_SET_45 = {2130968641, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954, 2130968955, 2130969394};
    public static final int[] ATTR_SET_46 = {2130968639, 2130968640, 2130968681, 2130968833, 2130968991, 2130969120, 2130969605, 2130969758};
    /**
     * The single id 2130969007 also appears inside ATTR_SET_1, ATTR_SET_11, ATTR_SET_22,
     * ATTR_SET_48, ATTR_SET_50, ATTR_SET_75, ATTR_SET_100, ATTR_SET_102, ATTR_SET_114 and
     * ATTR_SET_121. In this set it is always at position 0.
     */
    public static final int[] ATTR_SET_47 = {2130969007};
    public static final int[] ATTR_SET_48 = {2130968824, 2130969007, 2130969047, 2130969048, 2130969135, 2130969585, 2130969589};
    /**
     * A two-element set. Its position 0 holds the same value as the only element of ATTR_SET_51.
     */
    public static final int[] ATTR_SET_49 = {2130968685, 2130968686};
    public static final int[] ATTR_SET_50 = {16842766, 2130968662, 2130968663, 2130968700, 2130969007, 2130969023, 2130969062, 2130969063, 2130969135, 2130969147, 2130969383, 2130969520, 2130969546, 2130969568, 2130969576, 2130969585, 2130969843};
    /**
     * A one-element copy of the first element of ATTR_SET_49. As a separate array, it is not
     * affected by writes to ATTR_SET_49.
     */
    public static final int[] ATTR_SET_51 = {2130968685};
    public static final int[] ATTR_SET_52 = {2130969201, 2130969303};
    public static final int[] ATTR_SET_53 = {2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112};
    public static final int[] ATTR_SET_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969104, 2130969113, 2130969114, 2130969115, 2130969832};
    public static final int[] ATTR_SET_55 = {16843017, 16843264, 2130969118};
    /**
     * Holds three ids. ATTR_SET_57 is this set without 16842960, so 16842961 is at position 2 here
     * but at position 1 there.
     */
    public static final int[] ATTR_SET_56 = {16842755, 16842960, 16842961};
    /**
     * Two ids. Because the middle value of ATTR_SET_56 is absent, reading position 2 here throws,
     * even though position 2 is valid in ATTR_SET_56.
     */
    public static final int[] ATTR_SET_57 = {16842755, 16842961};
    public static final int[] ATTR_SET_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTR_SET_59 = {16843173, 16844052};
    public static final int[] ATTR_SET_60 = {2130968628, 2130968697, 2130968719, 2130968920, 2130968941, 2130969162, 2130969163, 2130969164, 2130969165, 2130969476, 2130969548, 2130969549, 2130969551, 2130969857};
    public static final int[] ATTR_SET_61 = {2130969328, 2130969329, 2130969330, 2130969478, 2130969480, 2130969481, 2130969483, 2130969485};
    /**
     * Begins with the ten-value run 16843551 to 16843560. ATTR_SET_63 and ATTR_SET_65 skip
     * 16843552 and 16843553, so ids after that run sit two positions earlier in those sets than
     * here.
     */
    public static final int[] ATTR_SET_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968945, 2130969119, 2130969447, 2130969449, 2130969823, 2130969825, 2130969827};
    /**
     * Shares its first 16 elements with ATTR_SET_65. It then ends with 2130969859 to 2130969863,
     * while ATTR_SET_65 ends with 2130969858 to 2130969862, so positions 16 to 20 hold different
     * ids in the two sets.
     */
    public static final int[] ATTR_SET_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968945, 2130969119, 2130969447, 2130969449, 2130969825, 2130969827, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863};
    public static final int[] ATTR_SET_64 = {2130968945, 2130968986, 2130969119, 2130969210, 2130969449, 2130969494, 2130969496, 2130969497, 2130969498, 2130969499, 2130969599, 2130969825};
    /**
     * The final five elements are shifted down by one compared with ATTR_SET_63. For example,
     * 2130969859 is at position 17 here and at position 16 there.
     */
    public static final int[] ATTR_SET_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968945, 2130969119, 2130969447, 2130969449, 2130969825, 2130969827, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862};
    public static final int[] ATTR_SET_66 = {2130969119, 2130969449, 2130969450, 2130969451, 2130969468, 2130969470, 2130969471, 2130969829, 2130969830, 2130969831, 2130969852, 2130969853, 2130969854};
    /**
     * Holds 76 ids, so positions 0 to 75 are valid. Position 15 holds 2130969125, and the
     * ascending run from position 16 skips 2130969268 and 2130969280; those two ids appear in
     * ATTR_SET_107 and ATTR_SET_44 instead. Position 75 holds 2130969400.
     */
    public static final int[] ATTR_SET_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968682, 2130968683, 2130968684, 2130968764, 2130968901, 2130968902, 2130969125, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969292, 2130969297, 2130969382, 2130969387, 2130969396, 2130969400};
    public static final int[] ATTR_SET_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968975, 2130968980, 2130969388, 2130969584};
    public static final int[] ATTR_SET_69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTR_SET_70 = {2130969167, 2130969171};
    public static final int[] ATTR_SET_71 = {16843436, 16843437};
    public static final int[] ATTR_SET_72 = {2130968655, 2130968656, 2130968657, 2130968658, 2130968662};
    public static final int[] ATTR_SET_73 = {2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336};
    public static final int[] ATTR_SET_74 = {16843296, 16843916, 2130968999, 2130969592, 2130969593, 2130969594, 2130969595};
    public static final int[] ATTR_SET_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968929, 2130969007, 2130969148, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969546, 2130969568, 2130969576, 2130969637, 2130969638, 2130969798};
    public static final int[] ATTR_SET_76 = {16842766, 2130968769, 2130969565, 2130969598};
    public static final int[] ATTR_SET_77 = {16843277, 2130968662, 2130968958, 2130968959, 2130968960, 2130968961, 2130969463, 2130969530, 2130969874, 2130969875, 2130969876};
    public static final int[] ATTR_SET_78 = {16843191, 16843192, 16843193, 16843194, 2130969182, 2130969194, 2130969195, 2130969202, 2130969203, 2130969208};
    public static final int[] ATTR_SET_79 = {16843237, 2130968747, 2130968771, 2130968773, 2130968774, 2130968775, 2130968776, 2130969546, 2130969568, 2130969576, 2130969628, 2130969637, 2130969638};
    public static final int[] ATTR_SET_80 = {16843015, 2130968725, 2130968727, 2130968729, 2130968730, 2130968735, 2130968763, 2130968778, 2130969025, 2130969032, 2130969845};
    public static final int[] ATTR_SET_81 = {2130969629, 2130969630};
    public static final int[] ATTR_SET_82 = {2130968976, 2130968978, 2130968979, 2130968981, 2130969219};
    public static final int[] ATTR_SET_83 = {2130968735, 2130969845};
    /**
     * This pair, 2130969568 followed by 2130969576, also appears next to each other inside many
     * larger sets, such as ATTR_SET_23, ATTR_SET_30, ATTR_SET_101 and ATTR_SET_133. In each of
     * those sets the pair sits at a different position.
     */
    public static final int[] ATTR_SET_84 = {2130969568, 2130969576};
    public static final int[] ATTR_SET_85 = {2130969761, 2130969762, 2130969763, 2130969764, 2130969816, 2130969817, 2130969818};
    /**
     * Differs from ATTR_SET_87 only at position 0, where it holds 16843958 instead of 16842804.
     * Positions 1 and 2 read the same ids in both sets.
     */
    public static final int[] ATTR_SET_86 = {16843958, 16844159, 2130969302};
    public static final int[] ATTR_SET_87 = {16842804, 16844159, 2130969302};
    public static final int[] ATTR_SET_88 = {2130968662, 2130968812, 2130969211};
    public static final int[] ATTR_SET_89 = {2130969322, 2130969324, 2130969457, 2130969646, 2130969784};
    public static final int[] ATTR_SET_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 ids in ascending order. Thirteen smaller values fill positions 0 to 12, and the
     * larger ones run from position 13 to position 22.
     */
    public static final int[] ATTR_SET_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968627, 2130968905, 2130969154, 2130969155, 2130969466, 2130969582, 2130969806};
    public static final int[] ATTR_SET_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969519, 2130969639};
    public static final int[] ATTR_SET_93 = {2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406};
    public static final int[] ATTR_SET_94 = {2130968630, 2130968633, 2130968986, 2130969446, 2130969448, 2130969494, 2130969523, 2130969524, 2130969525, 2130969825};
    public static final int[] ATTR_SET_95 = {2130969469, 2130969472};
    public static final int[] ATTR_SET_96 = {2130968636, 2130968942, 2130969226, 2130969407, 2130969447, 2130969586};
    public static final int[] ATTR_SET_97 = {2130968962, 2130969227};
    public static final int[] ATTR_SET_98 = {2130969689, 2130969690, 2130969691};
    public static final int[] ATTR_SET_99 = {16843093, 16843097, 16843173, 2130969327, 2130969568};
    public static final int[] ATTR_SET_100 = {2130968615, 2130968662, 2130969007, 2130969180, 2130969181, 2130969186, 2130969187, 2130969191, 2130969192, 2130969193, 2130969205, 2130969206, 2130969207, 2130969208, 2130969216, 2130969389};
    public static final int[] ATTR_SET_101 = {2130969128, 2130969189, 2130969391, 2130969478, 2130969483, 2130969485, 2130969568, 2130969576};
    /**
     * Holds 36 ids, positions 0 to 35. Many of its larger values, from 2130969181 to 2130969208,
     * are also found in ATTR_SET_100, but in a different order of gaps, so positions do not line
     * up between the two sets.
     */
    public static final int[] ATTR_SET_102 = {16842931, 16842964, 16842973, 16843039, 2130968703, 2130968978, 2130968979, 2130968997, 2130969007, 2130969128, 2130969181, 2130969183, 2130969185, 2130969186, 2130969187, 2130969188, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969204, 2130969206, 2130969208, 2130969209, 2130969389, 2130969568, 2130969576, 2130969640, 2130969641, 2130969642, 2130969643, 2130969807};
    public static final int[] ATTR_SET_103 = {2130968809, 2130969687};
    public static final int[] ATTR_SET_104 = {2130968643, 2130968983, 2130968984, 2130968985, 2130969301, 2130969378, 2130969386, 2130969452, 2130969461, 2130969474, 2130969547, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969808, 2130969809, 2130969810};
    public static final int[] ATTR_SET_105 = {16843126, 16843465, 2130969475};
    public static final int[] ATTR_SET_106 = {2130969625};
    public static final int[] ATTR_SET_107 = {16842972, 16843551, 2130969268, 2130969447, 2130969855};
    /**
     * A one-element set. The same id is at position 1 in ATTR_SET_34.
     */
    public static final int[] ATTR_SET_108 = {2130969359};
    public static final int[] ATTR_SET_109 = {2130969398, 2130969847};
    public static final int[] ATTR_SET_110 = {2130969477, 2130969484};
    public static final int[] ATTR_SET_111 = {16842948, 16842987, 16842993, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969228, 2130969545, 2130969604, 2130969615};
    public static final int[] ATTR_SET_112 = {2130969175};
    public static final int[] ATTR_SET_113 = {2130968692};
    public static final int[] ATTR_SET_114 = {16842804, 16843087, 16843088, 2130968662, 2130968963, 2130968965, 2130969007, 2130969117, 2130969136, 2130969457, 2130969637, 2130969638, 2130969782};
    public static final int[] ATTR_SET_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632, 2130968645, 2130968652, 2130968662, 2130968814, 2130968895, 2130968964, 2130969123, 2130969128, 2130969136, 2130969156, 2130969225, 2130969526, 2130969527, 2130969558, 2130969559, 2130969560, 2130969644, 2130969653, 2130969844, 2130969856};
    public static final int[] ATTR_SET_116 = {2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934};
    public static final int[] ATTR_SET_117 = {2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969568, 2130969576, 2130969637, 2130969638};
    public static final int[] ATTR_SET_118 = {16843039, 16843040, 16843840, 2130968662, 2130968687, 2130968923, 2130969568, 2130969576};
    public static final int[] ATTR_SET_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969126, 2130969127, 2130969214, 2130969215, 2130969399, 2130969759, 2130969760, 2130969765, 2130969766, 2130969767, 2130969771, 2130969772, 2130969773, 2130969777, 2130969778, 2130969779, 2130969812, 2130969813, 2130969814, 2130969819};
    public static final int[] ATTR_SET_120 = {2130969601, 2130969602, 2130969603};
    public static final int[] ATTR_SET_121 = {16843039, 2130968613, 2130968634, 2130968659, 2130968662, 2130968663, 2130969007, 2130969379, 2130969568, 2130969576};
    public static final int[] ATTR_SET_122 = {16842930, 16843126, 16843131, 16843362, 2130969514};
    public static final int[] ATTR_SET_123 = {16842960, 2130968903};
    /**
     * Same six values, in the same order, as ATTR_SET_8, held in a separate array. Code that
     * writes to one of them does not change the other.
     */
    public static final int[] ATTR_SET_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A one-element set, holding the same value found at position 0 of ATTR_SET_10 and at position
     * 1 of ATTR_SET_9.
     */
    public static final int[] ATTR_SET_125 = {16843161};
    public static final int[] ATTR_SET_126 = {2130968966};
    public static final int[] ATTR_SET_127 = {16843044, 16843045, 16843074, 2130969587, 2130969608, 2130969654, 2130969655, 2130969657, 2130969768, 2130969769, 2130969770, 2130969811, 2130969821, 2130969822};
    /**
     * A one-element set. Its value, 2130969845, is also the last element of ATTR_SET_80 and of
     * ATTR_SET_83.
     */
    public static final int[] ATTR_SET_128 = {2130969845};
    public static final int[] ATTR_SET_129 = {16842754, 16842994, 16843087};
    public static final int[] ATTR_SET_130 = {2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969681, 2130969682, 2130969684, 2130969685, 2130969686};
    public static final int[] ATTR_SET_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969105, 2130969114, 2130969692, 2130969747};
    public static final int[] ATTR_SET_132 = {2130969742};
    /**
     * Holds 74 ids, so positions 0 to 73 are valid. Seven smaller values take positions 0 to 6,
     * and position 73 holds 2130969652. Seventy-three is the highest value any ATTR_INDEX constant
     * takes.
     */
    public static final int[] ATTR_SET_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968943, 2130968944, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969033, 2130969034, 2130969038, 2130969130, 2130969131, 2130969132, 2130969133, 2130969139, 2130969140, 2130969141, 2130969142, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969502, 2130969503, 2130969504, 2130969516, 2130969517, 2130969518, 2130969568, 2130969576, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969650, 2130969651, 2130969652};
    public static final int[] ATTR_SET_134 = {16842804, 2130969021, 2130969022};
    public static final int[] ATTR_SET_135 = {16842927, 16843072, 2130968726, 2130968822, 2130968823, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969321, 2130969323, 2130969380, 2130969389, 2130969455, 2130969456, 2130969514, 2130969645, 2130969647, 2130969648, 2130969783, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969794, 2130969795};
    /**
     * Eight ids. Seven smaller values fill positions 0 to 6, and one larger id, 2130968662, sits
     * at position 7.
     */
    public static final int[] ATTR_SET_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662};
    /**
     * Shares the run 16843552 to 16843560, then 16843770 and 16843840, with ATTR_SET_62. That run
     * starts at position 0 here but at position 1 there, because this set has no 16843551.
     */
    public static final int[] ATTR_SET_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969823};
    public static final int[] ATTR_SET_138 = {16842960, 2130968651, 2130968899, 2130968900, 2130969002, 2130969227, 2130969444, 2130969494, 2130969616, 2130969824, 2130969826};
    public static final int[] ATTR_SET_139 = {2130968903, 2130969539, 2130969540, 2130969541, 2130969542};
    /**
     * Its first value, 16842752, is smaller than the first value of any other set in this class.
     * Because the values ascend, it stays at position 0.
     */
    public static final int[] ATTR_SET_140 = {16842752, 16842970, 2130969479, 2130969482, 2130969757};
    public static final int[] ATTR_SET_141 = {16842964, 2130968662, 2130968663};
    /**
     * A one-element set. 16842948 is also the first element of ATTR_SET_39, ATTR_SET_40,
     * ATTR_SET_42, ATTR_SET_67 and ATTR_SET_111, and the second element of ATTR_SET_68.
     */
    public static final int[] ATTR_SET_142 = {16842948};
    /**
     * The last set. It has three ids in ascending order, so positions 0 to 2 are valid and any
     * higher position throws.
     */
    public static final int[] ATTR_SET_143 = {16842960, 16842994, 16842995};
}
