/*
 * Spring component implementing BarcodeMapper. mapToEntity fills a BarcodeEntity from two
 * independent arguments and creates the embedded BarcodeId when either of them first needs it.
 * mapToDto reads the key parts back through null-safe accessors and copies the remaining barcode
 * fields and the scan area.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.barcode.Barcode;
import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanningLocation;
import com.valnorex.maght.repository.labware.entity.BarcodeEntity;
import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeId;
import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeScanArea;

import org.springframework.stereotype.Component;

@Component
public class BarcodeMapperImpl implements BarcodeMapper {

  @Override
  public BarcodeEntity mapToEntity(String labwareTypeId, Barcode domain) {
    // Null only when both arguments are null; with one of them present, a partly filled entity
    // comes back, e.g. a null domain gives an entity whose key holds only the labware type id.
    if ( labwareTypeId == null && domain == null ) {
      return null;
    }

    BarcodeEntity barcodeEntity = new BarcodeEntity();

    if ( labwareTypeId != null ) {
      // The same on-demand creation appears in both branches, so the key exists whichever argument
      // is present and is shared when both are.
      if ( barcodeEntity.getBarcodeId() == null ) {
        barcodeEntity.setBarcodeId( new BarcodeId() );
      }
      stringToBarcodeId( labwareTypeId, barcodeEntity.getBarcodeId() );
    }
    if ( domain != null ) {
      if ( barcodeEntity.getBarcodeId() == null ) {
        barcodeEntity.setBarcodeId( new BarcodeId() );
      }
      barcodeToBarcodeId( domain, barcodeEntity.getBarcodeId() );
      // The domain id goes to barcodeMapId; the entity's own key is the BarcodeId filled above.
      barcodeEntity.setBarcodeMapId( domain.getId() );
      barcodeEntity.setArticleIdentifier( domain.getArticleIdentifier() );
      barcodeEntity.setScanningOffset( domain.getScanningOffset() );
      barcodeEntity.setScanningSpread( domain.getScanningSpread() );
      // The scan area is copied into a new embeddable instance instead of reusing the domain
      // object.
      barcodeEntity.setScanArea( barcodeScanAreaToBarcodeScanArea( domain.getScanArea() ) );
    }

    return barcodeEntity;
  }

  @Override
  public com.valnorex.maght.labwarefilesmanagement.dto.Barcode mapToDto(BarcodeEntity entity) {
    if ( entity == null ) {
      return null;
    }

    com.valnorex.maght.labwarefilesmanagement.dto.Barcode barcode = new com.valnorex.maght.labwarefilesmanagement.dto.Barcode();

    // A null BarcodeId leaves both key fields of the dto null instead of throwing.
    barcode.setLabwareTypeId( barcodeEntityBarcodeIdLabwareTypeId( entity ) );
    barcode.setScanningLocation( barcodeEntityBarcodeIdScanningLocation( entity ) );
    barcode.setBarcodeMapId( entity.getBarcodeMapId() );
    barcode.setArticleIdentifier( entity.getArticleIdentifier() );
    barcode.setScanningOffset( entity.getScanningOffset() );
    barcode.setScanningSpread( entity.getScanningSpread() );
    barcode.setScanArea( barcodeScanAreaToBarcodeScanArea1( entity.getScanArea() ) );

    return barcode;
  }

  protected void stringToBarcodeId(String string, BarcodeId barcodeId) {
    if ( string == null ) {
      return;
    }
    barcodeId.setLabwareTypeId( string );
  }

  protected void barcodeToBarcodeId(Barcode barcode, BarcodeId barcodeId) {
    if ( barcode == null ) {
      return;
    }

    barcodeId.setScanningLocation( barcode.getScanningLocation() );
  }

  /**
   * Copies the four corner coordinates into the entity embeddable; a null area stays null.
   */
  protected BarcodeScanArea barcodeScanAreaToBarcodeScanArea(com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanArea barcodeScanArea) {
    if ( barcodeScanArea == null ) {
      return null;
    }

    BarcodeScanArea barcodeScanArea1 = new BarcodeScanArea();

    barcodeScanArea1.setStartX( barcodeScanArea.getStartX() );
    barcodeScanArea1.setStartY( barcodeScanArea.getStartY() );
    barcodeScanArea1.setEndX( barcodeScanArea.getEndX() );
    barcodeScanArea1.setEndY( barcodeScanArea.getEndY() );

    return barcodeScanArea1;
  }

  private String barcodeEntityBarcodeIdLabwareTypeId(BarcodeEntity barcodeEntity) {
    BarcodeId barcodeId = barcodeEntity.getBarcodeId();
    if ( barcodeId == null ) {
      return null;
    }
    return barcodeId.getLabwareTypeId();
  }

  private BarcodeScanningLocation barcodeEntityBarcodeIdScanningLocation(BarcodeEntity barcodeEntity) {
    BarcodeId barcodeId = barcodeEntity.getBarcodeId();
    if ( barcodeId == null ) {
      return null;
    }
    return barcodeId.getScanningLocation();
  }

  /**
   * Same corner copy in the other direction, into the dto scan area type.
   */
  protected com.valnorex.maght.labwarefilesmanagement.dto.BarcodeScanArea barcodeScanAreaToBarcodeScanArea1(BarcodeScanArea barcodeScanArea) {
    if ( barcodeScanArea == null ) {
      return null;
    }

    com.valnorex.maght.labwarefilesmanagement.dto.BarcodeScanArea barcodeScanArea1 = new com.valnorex.maght.labwarefilesmanagement.dto.BarcodeScanArea();

    barcodeScanArea1.setStartX( barcodeScanArea.getStartX() );
    barcodeScanArea1.setStartY( barcodeScanArea.getStartY() );
    barcodeScanArea1.setEndX( barcodeScanArea.getEndX() );
    barcodeScanArea1.setEndY( barcodeScanArea.getEndY() );

    return barcodeScanArea1;
  }
}
