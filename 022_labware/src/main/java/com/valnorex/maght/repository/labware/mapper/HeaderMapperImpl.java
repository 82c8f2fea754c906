/*
 * Spring component that returns null for a null header. Otherwise it builds a new embeddable
 * Header and copies abstraction, author, editable and lastModified into it from the domain header.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Header;

import org.springframework.stereotype.Component;

@Component
class HeaderMapperImpl implements HeaderMapper {

  @Override
  public Header mapToEntity(com.valnorex.maght.labwarefilesmanagement.common.Header header) {
    if ( header == null ) {
      return null;
    }

    Header header1 = new Header();

    header1.setAbstraction( header.getAbstraction() );
    header1.setAuthor( header.getAuthor() );
    header1.setEditable( header.getEditable() );
    header1.setLastModified( header.getLastModified() );

    return header1;
  }
}
