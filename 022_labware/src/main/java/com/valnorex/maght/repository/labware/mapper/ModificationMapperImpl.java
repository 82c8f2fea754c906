/*
 * Copies a common Modification into a new embeddable Modification entity field by field, renaming
 * version and date on the way.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Modification;

import org.springframework.stereotype.Component;

// GENERATED CODE
@Component
class ModificationMapperImpl
    implements ModificationMapper
{

    @Override
    public Modification mapToEntity(com.valnorex.maght.labwarefilesmanagement.common.Modification modification) {
        // A null input yields null rather than an empty entity.
        if ( modification == null ) {
            return null;
        }

        Modification modification1 = new Modification();

        // Version and date come from the differently named modification getters; author and
        // comment copy directly.
        modification1.setVersion( modification.getModificationVersion() );
        modification1.setChangeDate( modification.getModificationDate() );
        modification1.setAuthor( modification.getAuthor() );
        modification1.setComment( modification.getComment() );

        return modification1;
    }
}
