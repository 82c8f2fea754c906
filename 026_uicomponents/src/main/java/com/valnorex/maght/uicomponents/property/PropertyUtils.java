package com.valnorex.maght.uicomponents.property;

import com.valnorex.maght.uicomponents.converters.NumberStringConverter;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.util.StringConverter;

import lombok.experimental.UtilityClass;

/**
 * Utility methods dealing with properties
 */
@UtilityClass
public class PropertyUtils {

    /**
     * One converter instance is shared by all bindings made here.
     */
    private static final StringConverter<Number> NUMBER_STRING_CONVERTER = new NumberStringConverter();

    /**
     * Bind the given string property to a integer property
     *
     * @param property the string property to bind
     * @return an integer property bound to the string property
     */
    public static IntegerProperty asIntegerProperty(StringProperty property) {
        SimpleIntegerProperty result = new SimpleIntegerProperty();

        // Binding sets the string to the converted value of the new property, so its previous text
        // is replaced. The binding holds both properties weakly, so callers must keep the returned
        // property referenced.
        property.bindBidirectional(result, NUMBER_STRING_CONVERTER);

        return result;
    }

    /**
     * Bind the given string property to a double property
     *
     * @param property the string property to bind
     * @return an double property bound to the string property
     */
    public static DoubleProperty asDoubleProperty(StringProperty property) {
        SimpleDoubleProperty result = new SimpleDoubleProperty();

        property.bindBidirectional(result, NUMBER_STRING_CONVERTER);

        return result;
    }

    /**
     * Bind the given string property to a Number property
     *
     * @param property the string property to bind
     * @return an number property bound to the string property
     */
    public static ObjectProperty<Number> bindAsNumber(StringProperty property) {
        SimpleObjectProperty<Number> result = new SimpleObjectProperty<>();

        // Same rules as asIntegerProperty: existing text is replaced and the result must stay
        // referenced.
        property.bindBidirectional(result, NUMBER_STRING_CONVERTER);

        return result;
    }

}
