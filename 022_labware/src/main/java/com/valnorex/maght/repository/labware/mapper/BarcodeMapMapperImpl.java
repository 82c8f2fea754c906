/*
 * Spring component implementing BarcodeMapMapper. Toward the entity, it copies the domain map's id
 * and converts its element list with barcodeElementListToBarcodeElementList. Toward the dto, the
 * entity's id and elements pass through the variants ending in 1 and go into the dto's
 * constructor. Each list converter turns a null list into an empty one and maps elements one by
 * one, keeping their order.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeMap;
import com.valnorex.maght.labwarefilesmanagement.dto.BarcodeElement;
import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BarcodeMapMapperImpl implements BarcodeMapMapper {

  @Override
  public BarcodeMapEntity mapToEntity(BarcodeMap domain) {
    // A null domain gives null; a null element list gives an empty entity list, not null.
    if ( domain == null ) {
      return null;
    }

    BarcodeMapEntity barcodeMapEntity = new BarcodeMapEntity();

    barcodeMapEntity.setId( domain.getId() );
    barcodeMapEntity.setBarcodeElements( barcodeElementListToBarcodeElementList( domain.getBarcodeElements() ) );

    return barcodeMapEntity;
  }

  @Override
  public com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap mapToDto(BarcodeMapEntity entity) {
    if ( entity == null ) {
      return null;
    }

    // The dto receives its values through its constructor, so they are gathered into locals first.
    List<BarcodeElement> elements = null;
    String id = null;

    elements = barcodeElementListToBarcodeElementList1( entity.getBarcodeElements() );
    id = entity.getId();

    com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap barcodeMap = new com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap( id, elements );

    return barcodeMap;
  }

  /**
   * Copies id, begin index and end index into a fresh embeddable element; a null element stays
   * null.
   */
  protected com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement barcodeElementToBarcodeElement(com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeElement domain) {
    if ( domain == null ) {
      return null;
    }

    com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement barcodeElement = new com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement();

    barcodeElement.setId( domain.getId() );
    barcodeElement.setBeginIndex( domain.getBeginIndex() );
    barcodeElement.setEndIndex( domain.getEndIndex() );

    return barcodeElement;
  }

  protected List<com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement> barcodeElementListToBarcodeElementList(List<com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeElement> list) {
    if ( list == null ) {
      return new ArrayList<com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement>();
    }

    // Pre-sized to the source length; a null element inside the list maps to a null entry, so
    // positions stay aligned.
    List<com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement> list1 = new ArrayList<com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement>( list.size() );
    for ( com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeElement barcodeElement : list ) {
      list1.add( barcodeElementToBarcodeElement( barcodeElement ) );
    }

    return list1;
  }

  /**
   * Entity indexes are nullable wrappers while the dto constructor takes ints, so a missing index
   * becomes 0; an element stored with beginIndex null and endIndex 8 maps to (id, 0, 8).
   */
  protected BarcodeElement barcodeElementToBarcodeElement1(com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement barcodeElement) {
    if ( barcodeElement == null ) {
      return null;
    }

    String id = null;
    int beginIndex = 0;
    int endIndex = 0;

    id = barcodeElement.getId();
    if ( barcodeElement.getBeginIndex() != null ) {
      beginIndex = barcodeElement.getBeginIndex();
    }
    if ( barcodeElement.getEndIndex() != null ) {
      endIndex = barcodeElement.getEndIndex();
    }

    BarcodeElement barcodeElement1 = new BarcodeElement( id, beginIndex, endIndex );

    return barcodeElement1;
  }

  /**
   * Because a null list becomes an empty one, mapToDto never passes null elements to the dto.
   */
  protected List<BarcodeElement> barcodeElementListToBarcodeElementList1(List<com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement> list) {
    if ( list == null ) {
      return new ArrayList<BarcodeElement>();
    }

    List<BarcodeElement> list1 = new ArrayList<BarcodeElement>( list.size() );
    for ( com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement barcodeElement : list ) {
      list1.add( barcodeElementToBarcodeElement1( barcodeElement ) );
    }

    return list1;
  }
}
