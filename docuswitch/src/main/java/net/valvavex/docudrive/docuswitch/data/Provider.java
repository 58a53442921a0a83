/*
 * Serializable bean holding the id and name that ProviderRepository maps from the provider table;
 * Lombok generates its accessors.
 */
package net.valvavex.docudrive.docuswitch.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Provider implements Serializable, Cloneable {

    private Long id;
    private String name;

}
