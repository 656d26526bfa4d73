/*
 * Holds one empty public class with no members; only its name carries meaning.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_quatazo_sdk_core_other_glide_OkHttpLibraryGlideModule {
}
