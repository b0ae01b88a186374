/*
 * Describes one annotation use: its qualified name, type, source element, and argument values
 * keyed by name.
 */
package annotations;

import support.SourceElement;

import java.util.Map;

import constants.ConstantValue;
import names.FqName;
import names.Name;
import types.KotlinType;

public interface AnnotationDescriptor {

    Map<Name, ConstantValue<?>> getValueArguments();

    FqName getFqName();

    SourceElement getSource();

    KotlinType getType();
}
