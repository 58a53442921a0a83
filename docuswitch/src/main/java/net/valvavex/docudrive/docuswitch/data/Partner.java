/*
 * Serializable bean with an id, a code, a name and a list of Long values under providers; Lombok
 * generates accessors, equality and constructors.
 */
package net.valvavex.docudrive.docuswitch.data;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Partner implements Serializable, Cloneable {

    private Long id;
    private String code;
    private String name;
    private List<Long> providers;

}
