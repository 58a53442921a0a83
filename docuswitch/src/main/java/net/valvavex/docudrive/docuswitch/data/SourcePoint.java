/*
 * Serializable bean with a Long id and four strings, name, path, archive and mask; Lombok
 * generates accessors, equality and constructors.
 */
package net.valvavex.docudrive.docuswitch.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SourcePoint implements Serializable, Cloneable {

    private Long id;
    private String name;
    private String path;
    private String archive;
    private String mask;

}
