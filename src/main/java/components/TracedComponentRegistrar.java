/*
 * Returns the registrar's components in their original order. Each one with a non-null i() is
 * swapped for the result of t(...), whose factory runs the original h().a(container) between
 * p9.c_2.b(name) and p9.c_2.a().
 */
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import z7.c_2;
import z7.e_2;
import z7.j_2;

public class TracedComponentRegistrar implements j_2 {
    private static Object traceCreate(String name, c_2 componentInfo, e_2 container) {
        try {
            p9.c_2.b(name);
            return componentInfo.h().a(container);
        } finally {
            p9.c_2.a();
        }
    }

    @Override
    public List a(ComponentRegistrar firebaseComponentRegistrar) {
        List result = new ArrayList();
        for (c_2 componentInfo :
                firebaseComponentRegistrar.getComponents()) {
            String name = componentInfo.i();
            if (name != null) {
                // Copied because componentInfo is reassigned below, and the lambda must capture an
                // effectively final reference to the original component.
                final c_2 componentInfoRef = componentInfo;
                componentInfo = componentInfo.t(
                        container -> traceCreate(name, componentInfoRef, container));
            }
            result.add(componentInfo);
        }
        return result;
    }
}
