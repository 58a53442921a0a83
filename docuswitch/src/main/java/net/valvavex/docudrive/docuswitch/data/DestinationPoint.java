/*
 * Serializable bean whose four fields match the destination_point columns that
 * DestinationPointRepository reads and writes; Lombok generates accessors, equals, hashCode and
 * constructors.
 */
package net.valvavex.docudrive.docuswitch.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DestinationPoint implements Serializable, Cloneable {

    private Long id;
    private Long providerId;
    private String path;
    private String documentType;

}
