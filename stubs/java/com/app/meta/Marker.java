// Stand-in for the outside annotation com.app.meta.Marker (on com.calnebex.BitFlagCache).
package com.app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Marker {
    int[] ids();
}
