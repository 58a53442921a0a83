/*
 * Plain Lombok data holder with an id, a source point id and XPath strings for partner code,
 * partner name and document type.
 */
package net.valvavex.docudrive.docuswitch.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Reader implements Serializable, Cloneable {

    private Long id;
    private Long sourcePointId;
    private String partnerCodeXpath;
    private String partnerNameXpath;
    private String documentTypeXpath;

}
