package jakarta.inject;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Annotation literal of {@link Named}, for the qualifiers of bean metadata.
 */
public class Named_ArcAnnotationLiteral extends AnnotationLiteral<Named> implements Named {

    private final String value;

    /**
     * AnnotationLiteral compares literals by their members, so two literals with the same value
     * are equal.
     */
    public Named_ArcAnnotationLiteral(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
