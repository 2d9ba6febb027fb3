/*
 * Enumerates subdivisions reported under CountryCode.GB, pairing each constant with a name set and
 * a code string equal to the constant's own name, so Enum.valueOf("KIR") and KIR.getCode() agree.
 * The constructor stores the set and caches its first element as the default name. The four
 * getters return those stored values unchanged, and getCountryCode gives the same constant for
 * every entry. Entries are unsorted, and constants for whole nations or groupings sit beside local
 * councils as flat peers with no parent link.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GbSubdivision implements Subdivision {

    /**
     * Each entry passes a one-element set, so the default name and the only alias are the same
     * string. If aliases are added, the default becomes whichever element the set's iterator
     * yields first, not necessarily the intended display name.
     */
    KIR( ImmutableSet.of( "Kirklees" ), "KIR" ),
    NTH( ImmutableSet.of( "Northamptonshire" ), "NTH" ),
    SOS( ImmutableSet.of( "Southend-on-Sea" ), "SOS" ),
    WDU( ImmutableSet.of( "West Dunbartonshire" ), "WDU" ),
    CHW( ImmutableSet.of( "Cheshire West and Chester" ), "CHW" ),
    CMD( ImmutableSet.of( "Camden" ), "CMD" ),
    POL( ImmutableSet.of( "Poole" ), "POL" ),
    MEA( ImmutableSet.of( "Mid and East Antrim" ), "MEA" ),
    DUR( ImmutableSet.of( "Durham County" ), "DUR" ),
    CRY( ImmutableSet.of( "Croydon" ), "CRY" ),
    CBF( ImmutableSet.of( "Central Bedfordshire" ), "CBF" ),
    /**
     * The comma belongs to a single name: the set holds the one string "Bristol, City of", not two
     * aliases, and getDefaultName returns it whole.
     */
    BST( ImmutableSet.of( "Bristol, City of" ), "BST" ),
    WRT( ImmutableSet.of( "Warrington" ), "WRT" ),
    MIK( ImmutableSet.of( "Milton Keynes" ), "MIK" ),
    EAL( ImmutableSet.of( "Ealing" ), "EAL" ),
    DRS( ImmutableSet.of( "Derry and Strabane" ), "DRS" ),
    /**
     * The bracketed text is part of the same string, so getDefaultName returns "Pembrokeshire [Sir
     * Benfro GB-BNF]" in full. The bracketed code is neither a separate alias nor this constant's
     * code, which stays "PEM".
     */
    PEM( ImmutableSet.of( "Pembrokeshire [Sir Benfro GB-BNF]" ), "PEM" ),
    PTE( ImmutableSet.of( "Peterborough" ), "PTE" ),
    WLV( ImmutableSet.of( "Wolverhampton" ), "WLV" ),
    WRX( ImmutableSet.of( "Wrexham [Wrecsam GB-WRC]" ), "WRX" ),
    GLS( ImmutableSet.of( "Gloucestershire" ), "GLS" ),
    NLK( ImmutableSet.of( "North Lanarkshire" ), "NLK" ),
    LDS( ImmutableSet.of( "Leeds" ), "LDS" ),
    WFT( ImmutableSet.of( "Waltham Forest" ), "WFT" ),
    NET( ImmutableSet.of( "Newcastle upon Tyne" ), "NET" ),
    SGC( ImmutableSet.of( "South Gloucestershire" ), "SGC" ),
    SWA( ImmutableSet.of( "Swansea [Abertawe GB-ATA]" ), "SWA" ),
    TRF( ImmutableSet.of( "Trafford" ), "TRF" ),
    SOL( ImmutableSet.of( "Solihull" ), "SOL" ),
    BOL( ImmutableSet.of( "Bolton" ), "BOL" ),
    SAW( ImmutableSet.of( "Sandwell" ), "SAW" ),
    SLG( ImmutableSet.of( "Slough" ), "SLG" ),
    HNS( ImmutableSet.of( "Hounslow" ), "HNS" ),
    ZET( ImmutableSet.of( "Shetland Islands" ), "ZET" ),
    DEN( ImmutableSet.of( "Denbighshire [Sir Ddinbych GB-DDB]" ), "DEN" ),
    ANN( ImmutableSet.of( "Antrim and Newtownabbey" ), "ANN" ),
    GWN( ImmutableSet.of( "Gwynedd" ), "GWN" ),
    CAY( ImmutableSet.of( "Caerphilly [Caerffili GB-CAF]" ), "CAY" ),
    STY( ImmutableSet.of( "South Tyneside" ), "STY" ),
    DBY( ImmutableSet.of( "Derbyshire" ), "DBY" ),
    BGW( ImmutableSet.of( "Blaenau Gwent" ), "BGW" ),
    BNE( ImmutableSet.of( "Barnet" ), "BNE" ),
    /**
     * NIR names a whole nation, while entries such as BFS and MUL name areas within it. The enum
     * records no link between them, so callers see them as equal members.
     */
    NIR( ImmutableSet.of( "Northern Ireland" ), "NIR" ),
    ORK( ImmutableSet.of( "Orkney Islands" ), "ORK" ),
    MRY( ImmutableSet.of( "Moray" ), "MRY" ),
    CON( ImmutableSet.of( "Cornwall" ), "CON" ),
    WLS( ImmutableSet.of( "Wales [Cymru GB-CYM]" ), "WLS" ),
    SWD( ImmutableSet.of( "Swindon" ), "SWD" ),
    ROT( ImmutableSet.of( "Rotherham" ), "ROT" ),
    SLK( ImmutableSet.of( "South Lanarkshire" ), "SLK" ),
    KEN( ImmutableSet.of( "Kent" ), "KEN" ),
    WLL( ImmutableSet.of( "Walsall" ), "WLL" ),
    ELN( ImmutableSet.of( "East Lothian" ), "ELN" ),
    /**
     * As with BST, the comma is inside one name, so the stored name begins with "London" rather
     * than "City".
     */
    LND( ImmutableSet.of( "London, City of" ), "LND" ),
    NGM( ImmutableSet.of( "Nottingham" ), "NGM" ),
    NYK( ImmutableSet.of( "North Yorkshire" ), "NYK" ),
    STE( ImmutableSet.of( "Stoke-on-Trent" ), "STE" ),
    NLN( ImmutableSet.of( "North Lincolnshire" ), "NLN" ),
    LCE( ImmutableSet.of( "Leicester" ), "LCE" ),
    LBC( ImmutableSet.of( "Lisburn and Castlereagh" ), "LBC" ),
    GLG( ImmutableSet.of( "Glasgow City" ), "GLG" ),
    ABC( ImmutableSet.of( "Armagh, Banbridge and Craigavon" ), "ABC" ),
    BFS( ImmutableSet.of( "Belfast" ), "BFS" ),
    MDW( ImmutableSet.of( "Medway" ), "MDW" ),
    IOS( ImmutableSet.of( "Isles of Scilly" ), "IOS" ),
    PKN( ImmutableSet.of( "Perth and Kinross" ), "PKN" ),
    LIV( ImmutableSet.of( "Liverpool" ), "LIV" ),
    BNH( ImmutableSet.of( "Brighton and Hove" ), "BNH" ),
    DNC( ImmutableSet.of( "Doncaster" ), "DNC" ),
    HPL( ImmutableSet.of( "Hartlepool" ), "HPL" ),
    /**
     * Commas appear both outside and inside the brackets, and the bracketed spelling differs. All
     * of it is still one string and one alias.
     */
    RCT( ImmutableSet.of( "Rhondda, Cynon, Taff [Rhondda, Cynon,Taf]" ), "RCT" ),
    NWM( ImmutableSet.of( "Newham" ), "NWM" ),
    SHF( ImmutableSet.of( "Sheffield" ), "SHF" ),
    IVC( ImmutableSet.of( "Inverclyde" ), "IVC" ),
    GRE( ImmutableSet.of( "Greenwich" ), "GRE" ),
    DGY( ImmutableSet.of( "Dumfries and Galloway" ), "DGY" ),
    OXF( ImmutableSet.of( "Oxfordshire" ), "OXF" ),
    BGE( ImmutableSet.of( "Bridgend [Pen-y-bont ar Ogwr GB-POG]" ), "BGE" ),
    BEN( ImmutableSet.of( "Brent" ), "BEN" ),
    MLN( ImmutableSet.of( "Midlothian" ), "MLN" ),
    RIC( ImmutableSet.of( "Richmond upon Thames" ), "RIC" ),
    LUT( ImmutableSet.of( "Luton" ), "LUT" ),
    CRF( ImmutableSet.of( "Cardiff [Caerdydd GB-CRD]" ), "CRF" ),
    NEL( ImmutableSet.of( "North East Lincolnshire" ), "NEL" ),
    SCT( ImmutableSet.of( "Scotland" ), "SCT" ),
    /**
     * Like UKM and EAW, this names a grouping of nations rather than a local area. It is still an
     * ordinary constant with CountryCode.GB.
     */
    GBN( ImmutableSet.of( "Great Britain" ), "GBN" ),
    BKM( ImmutableSet.of( "Buckinghamshire" ), "BKM" ),
    OLD( ImmutableSet.of( "Oldham" ), "OLD" ),
    SFK( ImmutableSet.of( "Suffolk" ), "SFK" ),
    NAY( ImmutableSet.of( "North Ayrshire" ), "NAY" ),
    HMF( ImmutableSet.of( "Hammersmith and Fulham" ), "HMF" ),
    DAL( ImmutableSet.of( "Darlington" ), "DAL" ),
    PLY( ImmutableSet.of( "Plymouth" ), "PLY" ),
    MTY( ImmutableSet.of( "Merthyr Tydfil [Merthyr Tudful GB-MTU]" ), "MTY" ),
    WOK( ImmutableSet.of( "Wokingham" ), "WOK" ),
    ESX( ImmutableSet.of( "East Sussex" ), "ESX" ),
    MRT( ImmutableSet.of( "Merton" ), "MRT" ),
    ISL( ImmutableSet.of( "Islington" ), "ISL" ),
    NTL( ImmutableSet.of( "Neath Port Talbot [Castell-nedd Port Talbot GB-CTL]" ), "NTL" ),
    NFK( ImmutableSet.of( "Norfolk" ), "NFK" ),
    TAM( ImmutableSet.of( "Tameside" ), "TAM" ),
    STS( ImmutableSet.of( "Staffordshire" ), "STS" ),
    STG( ImmutableSet.of( "Stirling" ), "STG" ),
    WSX( ImmutableSet.of( "West Sussex" ), "WSX" ),
    /**
     * Unlike PEM or SWA, the brackets hold only a variant spelling and no code. The whole text is
     * still a single name.
     */
    TOF( ImmutableSet.of( "Torfaen [Tor-faen]" ), "TOF" ),
    BUR( ImmutableSet.of( "Bury" ), "BUR" ),
    WOR( ImmutableSet.of( "Worcestershire" ), "WOR" ),
    CLK( ImmutableSet.of( "Clackmannanshire" ), "CLK" ),
    DEV( ImmutableSet.of( "Devon" ), "DEV" ),
    KEC( ImmutableSet.of( "Kensington and Chelsea" ), "KEC" ),
    NTT( ImmutableSet.of( "Nottinghamshire" ), "NTT" ),
    MON( ImmutableSet.of( "Monmouthshire [Sir Fynwy GB-FYN]" ), "MON" ),
    POW( ImmutableSet.of( "Powys" ), "POW" ),
    BDF( ImmutableSet.of( "Bedford" ), "BDF" ),
    HRW( ImmutableSet.of( "Harrow" ), "HRW" ),
    HIL( ImmutableSet.of( "Hillingdon" ), "HIL" ),
    STH( ImmutableSet.of( "Southampton" ), "STH" ),
    RDB( ImmutableSet.of( "Redbridge" ), "RDB" ),
    CMN( ImmutableSet.of( "Carmarthenshire [Sir Gaerfyrddin GB-GFY]" ), "CMN" ),
    HAL( ImmutableSet.of( "Halton" ), "HAL" ),
    WLN( ImmutableSet.of( "West Lothian" ), "WLN" ),
    WIL( ImmutableSet.of( "Wiltshire" ), "WIL" ),
    DOR( ImmutableSet.of( "Dorset" ), "DOR" ),
    TOB( ImmutableSet.of( "Torbay" ), "TOB" ),
    BAS( ImmutableSet.of( "Bath and North East Somerset" ), "BAS" ),
    /**
     * getCode returns "UKM" while getCountryCode returns CountryCode.GB. The subdivision code and
     * the country constant are separate values and are not derived from each other.
     */
    UKM( ImmutableSet.of( "United Kingdom" ), "UKM" ),
    BPL( ImmutableSet.of( "Blackpool" ), "BPL" ),
    HLD( ImmutableSet.of( "Highland" ), "HLD" ),
    RFW( ImmutableSet.of( "Renfrewshire" ), "RFW" ),
    LEC( ImmutableSet.of( "Leicestershire" ), "LEC" ),
    ABE( ImmutableSet.of( "Aberdeen City" ), "ABE" ),
    SHN( ImmutableSet.of( "St. Helens" ), "SHN" ),
    /**
     * The article is moved after a comma, so the stored name begins with "Vale of Glamorgan" and
     * ends with the bracketed part.
     */
    VGL( ImmutableSet.of( "Vale of Glamorgan, The [Bro Morgannwg GB-BMG]" ), "VGL" ),
    STN( ImmutableSet.of( "Sutton" ), "STN" ),
    KHL( ImmutableSet.of( "Kingston upon Hull" ), "KHL" ),
    MDB( ImmutableSet.of( "Middlesbrough" ), "MDB" ),
    HAV( ImmutableSet.of( "Havering" ), "HAV" ),
    RCH( ImmutableSet.of( "Rochdale" ), "RCH" ),
    SAY( ImmutableSet.of( "South Ayrshire" ), "SAY" ),
    FIF( ImmutableSet.of( "Fife" ), "FIF" ),
    IOW( ImmutableSet.of( "Isle of Wight" ), "IOW" ),
    ELS( ImmutableSet.of( "Eilean Siar" ), "ELS" ),
    YOR( ImmutableSet.of( "York" ), "YOR" ),
    LIN( ImmutableSet.of( "Lincolnshire" ), "LIN" ),
    KWL( ImmutableSet.of( "Knowsley" ), "KWL" ),
    RUT( ImmutableSet.of( "Rutland" ), "RUT" ),
    KTT( ImmutableSet.of( "Kingston upon Thames" ), "KTT" ),
    DUD( ImmutableSet.of( "Dudley" ), "DUD" ),
    ANS( ImmutableSet.of( "Angus" ), "ANS" ),
    BRC( ImmutableSet.of( "Bracknell Forest" ), "BRC" ),
    BNS( ImmutableSet.of( "Barnsley" ), "BNS" ),
    WSM( ImmutableSet.of( "Westminster" ), "WSM" ),
    HRY( ImmutableSet.of( "Haringey" ), "HRY" ),
    NSM( ImmutableSet.of( "North Somerset" ), "NSM" ),
    SKP( ImmutableSet.of( "Stockport" ), "SKP" ),
    WGN( ImmutableSet.of( "Wigan" ), "WGN" ),
    EAW( ImmutableSet.of( "England and Wales" ), "EAW" ),
    AND( ImmutableSet.of( "Ards and North Down" ), "AND" ),
    EAY( ImmutableSet.of( "East Ayrshire" ), "EAY" ),
    MAN( ImmutableSet.of( "Manchester" ), "MAN" ),
    THR( ImmutableSet.of( "Thurrock" ), "THR" ),
    HRT( ImmutableSet.of( "Hertfordshire" ), "HRT" ),
    HEF( ImmutableSet.of( "Herefordshire" ), "HEF" ),
    LEW( ImmutableSet.of( "Lewisham" ), "LEW" ),
    GAT( ImmutableSet.of( "Gateshead" ), "GAT" ),
    WND( ImmutableSet.of( "Wandsworth" ), "WND" ),
    SFT( ImmutableSet.of( "Sefton" ), "SFT" ),
    CCG( ImmutableSet.of( "Causeway Coast and Glens" ), "CCG" ),
    STT( ImmutableSet.of( "Stockton-on-Tees" ), "STT" ),
    BMH( ImmutableSet.of( "Bournemouth" ), "BMH" ),
    WNM( ImmutableSet.of( "Windsor and Maidenhead" ), "WNM" ),
    MUL( ImmutableSet.of( "Mid Ulster" ), "MUL" ),
    WBK( ImmutableSet.of( "West Berkshire" ), "WBK" ),
    SND( ImmutableSet.of( "Sunderland" ), "SND" ),
    NWP( ImmutableSet.of( "Newport [Casnewydd GB-CNW]" ), "NWP" ),
    SHR( ImmutableSet.of( "Shropshire" ), "SHR" ),
    LAN( ImmutableSet.of( "Lancashire" ), "LAN" ),
    /**
     * ENG sits beside councils such as KEN or SRY with the same country code. Telling a nation
     * from a council requires knowing the code itself.
     */
    ENG( ImmutableSet.of( "England" ), "ENG" ),
    WAR( ImmutableSet.of( "Warwickshire" ), "WAR" ),
    ERW( ImmutableSet.of( "East Renfrewshire" ), "ERW" ),
    FLN( ImmutableSet.of( "Flintshire [Sir y Fflint GB-FFL]" ), "FLN" ),
    BRY( ImmutableSet.of( "Bromley" ), "BRY" ),
    SLF( ImmutableSet.of( "Salford" ), "SLF" ),
    CMA( ImmutableSet.of( "Cumbria" ), "CMA" ),
    TWH( ImmutableSet.of( "Tower Hamlets" ), "TWH" ),
    RDG( ImmutableSet.of( "Reading" ), "RDG" ),
    FMO( ImmutableSet.of( "Fermanagh and Omagh" ), "FMO" ),
    CWY( ImmutableSet.of( "Conwy" ), "CWY" ),
    BDG( ImmutableSet.of( "Barking and Dagenham" ), "BDG" ),
    ENF( ImmutableSet.of( "Enfield" ), "ENF" ),
    FAL( ImmutableSet.of( "Falkirk" ), "FAL" ),
    BBD( ImmutableSet.of( "Blackburn with Darwen" ), "BBD" ),
    NTY( ImmutableSet.of( "North Tyneside" ), "NTY" ),
    POR( ImmutableSet.of( "Portsmouth" ), "POR" ),
    CHE( ImmutableSet.of( "Cheshire East" ), "CHE" ),
    RCC( ImmutableSet.of( "Redcar and Cleveland" ), "RCC" ),
    BIR( ImmutableSet.of( "Birmingham" ), "BIR" ),
    DND( ImmutableSet.of( "Dundee City" ), "DND" ),
    ABD( ImmutableSet.of( "Aberdeenshire" ), "ABD" ),
    WKF( ImmutableSet.of( "Wakefield" ), "WKF" ),
    CAM( ImmutableSet.of( "Cambridgeshire" ), "CAM" ),
    HCK( ImmutableSet.of( "Hackney" ), "HCK" ),
    COV( ImmutableSet.of( "Coventry" ), "COV" ),
    EDU( ImmutableSet.of( "East Dunbartonshire" ), "EDU" ),
    NMD( ImmutableSet.of( "Newry, Mourne and Down" ), "NMD" ),
    SCB( ImmutableSet.of( "Scottish Borders, The" ), "SCB" ),
    HAM( ImmutableSet.of( "Hampshire" ), "HAM" ),
    EDH( ImmutableSet.of( "Edinburgh, City of" ), "EDH" ),
    LBH( ImmutableSet.of( "Lambeth" ), "LBH" ),
    NBL( ImmutableSet.of( "Northumberland" ), "NBL" ),
    BEX( ImmutableSet.of( "Bexley" ), "BEX" ),
    BRD( ImmutableSet.of( "Bradford" ), "BRD" ),
    SRY( ImmutableSet.of( "Surrey" ), "SRY" ),
    /**
     * The name contains a non-ASCII character, so the source must be compiled with the encoding it
     * is saved in. Otherwise the stored default name will not match the text shown here.
     */
    AGY( ImmutableSet.of( "Isle of Anglesey [Sir Ynys Môn GB-YNM]" ), "AGY" ),
    SOM( ImmutableSet.of( "Somerset" ), "SOM" ),
    DER( ImmutableSet.of( "Derby" ), "DER" ),
    WRL( ImmutableSet.of( "Wirral" ), "WRL" ),
    ESS( ImmutableSet.of( "Essex" ), "ESS" ),
    TFW( ImmutableSet.of( "Telford and Wrekin" ), "TFW" ),
    CGN( ImmutableSet.of( "Ceredigion [Sir Ceredigion]" ), "CGN" ),
    CLD( ImmutableSet.of( "Calderdale" ), "CLD" ),
    AGB( ImmutableSet.of( "Argyll and Bute" ), "AGB" ),
    SWK( ImmutableSet.of( "Southwark" ), "SWK" ),
    /**
     * The semicolon ends the constant list. values() and ordinal() follow this declaration order,
     * and compareTo uses that order rather than the code or name. Inserting a constant anywhere
     * but the end shifts the ordinal of every later entry.
     */
    ERY( ImmutableSet.of( "East Riding of Yorkshire" ), "ERY" );


    /**
     * Holds every display name, default included; getAliases returns this same instance rather
     * than only the alternatives.
     */
    private final ImmutableSet<String> names;
    /**
     * Cached once per constant during construction, so getDefaultName does not iterate the set on
     * each call.
     */
    private final String defaultName;
    /**
     * Holds the same text as the constant name for every entry here, e.g. KIR stores "KIR".
     * getCode reads this field, not name(), so an entry passing a different string would make the
     * two disagree.
     */
    private final String code;

    /**
     * Runs once per constant during class initialisation. An exception here, such as an empty name
     * set, surfaces as ExceptionInInitializerError and leaves the whole enum unusable.
     */
    private GbSubdivision( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // Must follow the names assignment, since reading this.names any earlier would throw
        // NullPointerException.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        // Returns the same value for every constant, so the country alone cannot distinguish a
        // nation such as SCT from a council such as FIF.
        return CountryCode.GB;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDefaultName() {
        return defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // Returns the stored set itself. For KIR that is the one-element set holding "Kirklees",
        // the same string getDefaultName returns.
        return names;
    }

}
