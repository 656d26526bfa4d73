package androidx.customview;

public final class R {

  public static final class anim extends com.hk.zenvenix.R.anim {
  }

  public static final class animator extends com.hk.zenvenix.R.animator {
  }

  public static final class array extends com.hk.zenvenix.R.array {
  }

  public static final class attr extends com.hk.zenvenix.R.attr {
  }

  public static final class bool extends com.hk.zenvenix.R.bool {
  }

  public static final class color extends com.hk.zenvenix.R.color {
  }

  public static final class dimen extends com.hk.zenvenix.R.dimen {
  }

  public static final class drawable extends com.hk.zenvenix.R.drawable {
  }

  public static final class id extends com.hk.zenvenix.R.id {
  }

  public static final class integer extends com.hk.zenvenix.R.integer {
  }

  public static final class interpolator extends com.hk.zenvenix.R.interpolator {
  }

  public static final class layout extends com.hk.zenvenix.R.layout {
  }

  public static final class mipmap extends com.hk.zenvenix.R.mipmap {
  }

  public static final class string extends com.hk.zenvenix.R.string {
  }

  public static final class style extends com.hk.zenvenix.R.style {
  }

  public static final class styleable extends com.hk.zenvenix.R.styleable {
  }

  public static final class xml extends com.hk.zenvenix.R.xml {
  }
}
