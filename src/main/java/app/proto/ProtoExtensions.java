/*
 * Declares twelve static constants, built once at class load through av.h_2.c or av.h_2.g. The
 * ones built with c carry a List<a_2> value type, and those built with g carry a single value.
 * registerAllExtensions hands each constant to a caller-supplied av.f_2 through its a method. The
 * constants never change after class initialization, so registering them repeatedly passes the
 * same objects.
 */
package app.proto;

import av.h_2;
import av.y_2;

import java.util.List;

import uu.a_2;
import uu.b_2;
import uu.c_2;
import uu.f_2;
import uu.k;
import uu.m_2;
import uu.p_2;
import uu.r_2;
import uu.t_2;

public final class ProtoExtensions {

    /**
     * This is the only Integer-valued constant. It uses y_2.INT32 and passes 0 and null where
     * roomNestedExtension passes a_2.b_2.c_2.p twice.
     */
    public static final h_2.f_2<k, Integer> intExtension =
      h_2.g(
          k.k_2, 0, null, 151, y_2.INT32, Integer.class);

    /**
     * The list-valued constants share one argument shape: the owning type's static member, a_2.g,
     * a number, y_2.MESSAGE and a_2.class. Only the first argument and the number vary between
     * them.
     */
    public static final h_2.f_2<b_2, List<a_2>> commentListExtension =
      h_2.c(
          b_2.h0,
          a_2.g,
          150,
          y_2.MESSAGE,
          a_2.class);

    public static final h_2.f_2<c_2, List<a_2>> userListExtension =
        h_2.c(
            c_2.i,
            a_2.g,
            150,
            y_2.MESSAGE,
            a_2.class);

    /**
     * uu.h_2 is written fully qualified because the simple name h_2 already refers to the imported
     * av.h_2.
     */
    public static final h_2.f_2<uu.h_2, List<a_2>> ownerListExtension =
            h_2.c(
                    uu.h_2.u,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

    /**
     * On m_2 the four constants use distinct numbers: 150 here, 152 and 153 for the B and C
     * variants, and 151 for roomNestedExtension.
     */
    public static final h_2.f_2<m_2, List<a_2>> roomListExtension =
            h_2.c(
                    m_2.u,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

    public static final h_2.f_2<m_2, List<a_2>> roomListExtensionB =
            h_2.c(
                    m_2.u,
                    a_2.g,
                    152,
                    y_2.MESSAGE,
                    a_2.class);

    public static final h_2.f_2<m_2, List<a_2>> roomListExtensionC =
            h_2.c(
                    m_2.u,
                    a_2.g,
                    153,
                    y_2.MESSAGE,
                    a_2.class);


    /**
     * Single-valued, typed a_2.b_2.c_2. It passes a_2.b_2.c_2.p in both the second and third
     * positions.
     */
    public static final h_2.f_2<m_2, a_2.b_2.c_2> roomNestedExtension =
            h_2.g(
                    m_2.u,
                    a_2.b_2.c_2.p,
                    a_2.b_2.c_2.p,
                    151,
                    y_2.MESSAGE,
                    a_2.b_2.c_2.class);

    public static final h_2.f_2<f_2, List<a_2>> songListExtension =
            h_2.c(
                    f_2.g,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

    public static final h_2.f_2<t_2, List<a_2>> lyricListExtension =
            h_2.c(
                    t_2.l,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

    public static final h_2.f_2<p_2, List<a_2>> familyListExtension =
            h_2.c(
                    p_2.t,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

    public static final h_2.f_2<r_2, List<a_2>> ratingListExtension =
            h_2.c(
                    r_2.m,
                    a_2.g,
                    150,
                    y_2.MESSAGE,
                    a_2.class);

  /**
   * Calls registry.a once per constant, in declaration order, and dereferences registry on the
   * first call, so registry must be non-null. A newly declared constant is not registered unless a
   * line is added here.
   */
  public static void registerAllExtensions(av.f_2 registry) {
      registry.a(intExtension);
      registry.a(commentListExtension);
      registry.a(userListExtension);
      registry.a(ownerListExtension);
      registry.a(roomListExtension);
      registry.a(roomListExtensionB);
      registry.a(roomListExtensionC);
      registry.a(roomNestedExtension);
      registry.a(songListExtension);
      registry.a(lyricListExtension);
      registry.a(familyListExtension);
      registry.a(ratingListExtension);
  }
}
