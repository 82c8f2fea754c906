/*
 * Checks a protocol file's integrity and schema version and parses it into a Protocol, all as a
 * lazy RxJava Single that reports failures as error signals. A signature line is looked for first,
 * and if present it must verify. If there is no signature line, a checksum line must be present
 * and must equal the SHA-256 of the rest of the content. Both paths then parse the raw content
 * through ProtocolConverter, marking whether the file was signed. Last, the parsed version is
 * compared with Protocol.SCHEMA_VERSION.
 */
package com.valnorex.maght.io.protocol;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.core.dto.FileResource;
import com.valnorex.maght.core.hash.FileData;
import com.valnorex.maght.core.hash.FileHashReader;
import com.valnorex.maght.core.hash.MissingFileHashException;
import com.valnorex.maght.core.hash.checksum.ChecksumBuilder;
import com.valnorex.maght.core.hash.signature.FileSignatureVerifier;
import com.valnorex.maght.io.protocol.exception.IncompatibleProtocolException;
import com.valnorex.maght.io.protocol.exception.InvalidProtocolException;
import com.valnorex.maght.repository.protocol.util.ProtocolConverter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class ProtocolFileValidator {

    /**
     * Group 1 captures the value, and the lazy (.*?) stops at the first " -->". This matches the
     * line BytesToFileWriter appends.
     */
    private static final Pattern PROTOCOL_CHECKSUM_LINE_REGEX =
            Pattern.compile("<!-- QIAsprint Checksum=(.*?) -->");
    private static final Pattern PROTOCOL_SIGNATURE_LINE_REGEX =
            Pattern.compile("<!-- QIAsprint Signature=(.*?) -->");

    private final ProtocolConverter protocolConverter;

    /**
     * A signed file skips the checksum check and is marked as a Valnorex protocol. An unsigned file
     * must carry a matching checksum. Either way, the version must equal Protocol.SCHEMA_VERSION.
     */
    public Single<Protocol> validate(FileResource protocolFile) {
        // Nothing runs until subscription, because every step is deferred through fromCallable or
        // fromRunnable, and an exception thrown inside one becomes the Single's error.
        return verifyProtocolSignature(protocolFile)
                .flatMap(isFileSigned -> {
                    if (isFileSigned) {
                        return deserializeProtocol(protocolFile, true);
                    } else {
                        // andThen subscribes to the parsing step only after the checksum
                        // Completable completes, so a mismatched or missing checksum never reaches
                        // the converter.
                        return validateProtocolChecksum(protocolFile)
                                .andThen(deserializeProtocol(protocolFile, false));
                    }
                })
                .flatMap(protocol -> validateProtocolVersion(protocol.getVersion())
                        .andThen(Single.just(protocol))
                );
    }

    /**
     * Emits true when a signature line exists and verifies, and false when there is no signature
     * line at all. If a signature line exists but fails verification, it errors with
     * InvalidProtocolException instead of falling back to the checksum path.
     */
    private Single<Boolean> verifyProtocolSignature(FileResource protocolFile) {
        return Single.fromCallable(() -> {
            try {
                FileData fileData = readFileHashFromProtocol(protocolFile, PROTOCOL_SIGNATURE_LINE_REGEX);

                String fileSignature = fileData.getHash();
                byte[] fileContent = fileData.getContentWithoutHash();
                if (!FileSignatureVerifier.isFileSignatureValid(fileContent, fileSignature)) {
                    throw new InvalidProtocolException();
                }
                return true;
            } catch (MissingFileHashException ex) {
                return false;
            }
        });
    }

    /**
     * Unlike the signature step, a missing checksum line is an error here. The checksum is
     * computed over the content with the hash line removed, as FileHashReader returns it.
     */
    private Completable validateProtocolChecksum(FileResource protocolFile) {
        return Completable.fromRunnable(() -> {
            try {
                FileData fileData = readFileHashFromProtocol(protocolFile, PROTOCOL_CHECKSUM_LINE_REGEX);

                String extractedChecksum = fileData.getHash();
                String actualChecksum = ChecksumBuilder.sha256().getChecksum(fileData.getContentWithoutHash());

                if (!extractedChecksum.equals(actualChecksum)) {
                    throw new InvalidProtocolException();
                }
            } catch (MissingFileHashException ex) {
                throw new InvalidProtocolException();
            }
        });
    }

    private FileData readFileHashFromProtocol(FileResource protocolFile, Pattern protocolLineRegex) {
        return FileHashReader.of(protocolFile.getContent(), protocolLineRegex)
                .hashLineConverter(line -> convertHashLineToValue(protocolLineRegex, line))
                .readHash();
    }

    /**
     * matches() must cover the whole line, and only then is group 1 returned. For example "<!--
     * QIAsprint Checksum=ab12 -->" yields "ab12", while a line that does not match fully is
     * returned unchanged.
     */
    private String convertHashLineToValue(Pattern pattern, String line) {
        Matcher matcher = pattern.matcher(line);
        return matcher.matches() ? matcher.group(1) : line;
    }

    /**
     * Parses the file's full content as given, not the content with the hash line removed.
     */
    private Single<Protocol> deserializeProtocol(FileResource protocolFile, boolean isValnorexProtocol) {
        return Single.fromCallable(() -> {
            Protocol protocol = protocolConverter.toProtocol(protocolFile.getContent());
            protocol.setValnorexProtocol(isValnorexProtocol);
            return protocol;
        });
    }

    private Completable validateProtocolVersion(Integer protocolVersion) {
        return Completable.fromRunnable(() -> {
            // SCHEMA_VERSION is the receiver, so a null version fails the check instead of
            // throwing NullPointerException, and the message then prints "null".
            if (!Protocol.SCHEMA_VERSION.equals(protocolVersion)) {
                throw new IncompatibleProtocolException(protocolVersion);
            }
        });
    }
}
