package impl;

import java.util.ArrayList;
import java.util.List;

import descriptors.Declaration;
import types.KotlinType;

/**
 * A declaration whose supertypes are added one by one.
 */
public class DeclarationImpl implements Declaration {

    public final List<KotlinType> supertypes = new ArrayList<>();

    public void addSupertype(KotlinType supertype) {
        supertypes.add(supertype);
    }
}
