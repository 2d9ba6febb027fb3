package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.inject.Singleton;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.misc.ParseCancellationException;

/**
 * Parses one address with the ANTLR grammar and returns absent, rather than throwing, when the
 * input is empty or invalid.
 */
@Singleton
public class EmailAddressParser {

    public Optional<ParsedAddress> parse(String rawAddr, ParseMode parseMode){
        if(Strings.isNullOrEmpty(rawAddr)){
            return Optional.absent();
        }
        // Encoded words are decoded before lexing, and the decoded form is what gets stored as the
        // original.
        String addrSpec = AddressParts.decodeEncodedWord(rawAddr);

        AddressLexer lexer = new AddressLexer(new ANTLRInputStream(addrSpec));

        // Lexer errors are not reported.
        lexer.removeErrorListeners();

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        AddressParser parser = new AddressParser(tokens);

        // Parsing stops at the first syntax error.
        parser.setErrorHandler(new BailErrorStrategy());
        // With listeners removed nothing is printed. BailErrorStrategy throws
        // ParseCancellationException instead, which is caught below.
        parser.removeErrorListeners();

        try {
            AddressParts builder;
            if(ParseMode.LENIENT == parseMode){
                builder = parser.parseLenient().parts;
            }else{
                builder = parser.parseStrict().parts;
            }
            builder.setOriginal(addrSpec);

            switch (parseMode) {
                case LENIENT:
                    // Lenient mode only requires an IP address or a domain.
                    if(Strings.isNullOrEmpty(builder.getIpAddress()) && Strings.isNullOrEmpty(builder.getDomain())){
                        return Optional.absent();
                    }
                    return Optional.of(builder.build());
                case STRICT:
                    // Strict mode requires a full match and a valid host; a domain
                    // is checked against public suffix rules.
                    if(builder.isFullMatch() && hasValidHost(builder)){
                        return Optional.of(builder.build());
                    }
                    return Optional.absent();
                default:
                    throw new IllegalArgumentException("Unknown parse mode: " + parseMode);
            }
        } catch (ParseCancellationException | IllegalArgumentException e) {
            // Address is syntactically invalid, or its domain literal is not an IP address
            // (ParsedAddress reads what stands between the brackets as one).
            return Optional.absent();
        }
    }

    private boolean hasValidHost(AddressParts addrPartsBuilder) {
        // An IP address is accepted without any domain check.
        return !Strings.isNullOrEmpty(addrPartsBuilder.getIpAddress()) ||
            isValidDomain(addrPartsBuilder.getDomain());
    }

    private boolean isValidDomain(String domain){
        return !Strings.isNullOrEmpty(domain) &&
            InternetDomain.isValid(domain) &&
            hasPublicSuffix(InternetDomain.parse(domain));
    }

    private boolean hasPublicSuffix(InternetDomain domain){
        // Needs a recognised public suffix and more than one label, so a single label such as
        // "com" is rejected.
        return domain.hasPublicSuffix() && domain.getParts().size() > 1;
    }

    public static enum ParseMode {
        STRICT, LENIENT
    }
}
