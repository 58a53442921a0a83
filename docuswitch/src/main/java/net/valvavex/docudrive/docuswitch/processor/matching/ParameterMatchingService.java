/*
 * Finds the partner that a document's extracted parameter values refer to, and creates one when
 * none exists. match trims the partner code and name, looks partners up by both, and branches on
 * how many come back. With none, a new partner is stored, linked to the ids of the providers
 * returned by getDefaultProviders. With exactly one, that partner is reused. With several, the
 * result is ambiguous and an empty Optional is returned.
 */
package net.valvavex.docudrive.docuswitch.processor.matching;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.valvavex.docudrive.docuswitch.data.Partner;
import net.valvavex.docudrive.docuswitch.data.Provider;
import net.valvavex.docudrive.docuswitch.processor.parameters.MatchingParameterValues;
import net.valvavex.docudrive.docuswitch.repository.PartnerRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ParameterMatchingService {

    private final static Logger log = LoggerFactory.getLogger(ParameterMatchingService.class);

    private final PartnerRepository partnerRepository;
    private final ProviderRepository providerRepository;

    public ParameterMatchingService(PartnerRepository partnerRepository, ProviderRepository providerRepository) {
        this.partnerRepository = partnerRepository;
        this.providerRepository = providerRepository;
    }

    public Optional<Partner> match(MatchingParameterValues matchingParameterValues) {
        // Trimming to null makes blank and whitespace-only values count as absent, so both "" and
        // "  " reach the lookup as null.
        String partnerCode = StringUtils.trimToNull(matchingParameterValues.getPartnerCode());
        String partnerName = StringUtils.trimToNull(matchingParameterValues.getPartnerName());
        List<Partner> partners = partnerRepository.findByPartnerCodeAndName(partnerCode, partnerName);
        Partner partner;
        if (partners.isEmpty()) {
            // A new partner starts with every default provider, so a document from an unknown
            // partner still has providers to go to.
            List<Provider> defaultProviders = providerRepository.getDefaultProviders();
            List<Long> providerIds = defaultProviders.stream().map(Provider::getId).collect(Collectors.toList());
            // The id is null because the partner is not stored yet; the value returned by create
            // replaces this local object.
            partner = new Partner(null, StringUtils.trimToNull(partnerCode), StringUtils.trimToNull(partnerName), providerIds);
            partner = partnerRepository.create(partner);
        }
        else if (partners.size() == 1) {
            partner = partners.get(0);
        }
        else {
            // Several matches for one code and name pair cannot be resolved, so no partner is
            // picked and the caller gets an empty Optional.
            log.error("Too many partners for matching parameter values {}", matchingParameterValues);
            return Optional.empty();
        }
        log.info("Selected partner for matching parameter values {} is {}", matchingParameterValues, partner);

        return Optional.of(partner);
    }

}
