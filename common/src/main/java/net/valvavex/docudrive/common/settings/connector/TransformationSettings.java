package net.valvavex.docudrive.common.settings.connector;

/**
 * A transformation of the legacy connector; DocuDrive does not take any of its values over.
 */
public class TransformationSettings {

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "Transformation";
    }
}
