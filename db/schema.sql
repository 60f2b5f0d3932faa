-- Schema of the deliveries module (isporuke): tables, functions and the reference rows the
-- program needs. Load it into an empty database as the user the program connects with.
-- Keys the code reads by sequence name (CURRVAL('<table>_<col>_seq')) are int4 serial.

-- ---------- supervision parameters ----------

CREATE TABLE nadzor (
    grupa       varchar NOT NULL,          -- 'SYSTEM'
    promenljiva varchar NOT NULL,          -- parameter name, e.g. 'VSTDOK'
    vrednost    integer,
    datum       date,                      -- KNJ_OD / KNJ_DO: the posting window
    PRIMARY KEY (grupa, promenljiva)
);

-- ---------- reference tables ----------

CREATE TABLE tip_dokumenta (
    tip_dokumenta   integer PRIMARY KEY,
    vrsta           integer,               -- role: 1 receipt, 2 delivery, 3 invoice
    klasa_ekran     varchar,               -- fallbacks when the kind's value is empty
    stampa          varchar,
    rekapitulacija  varchar,
    knjizenje       varchar,
    rasknjizenje    varchar
);

CREATE TABLE vrstadokumenta (
    vrstadokumenta_id integer PRIMARY KEY,
    naziv           varchar,
    status          varchar(1) NOT NULL,   -- 'P' against orders, 'D' direct delivery
    tip_dokumenta   integer NOT NULL,      -- -> tip_dokumenta
    objekti_id      integer,               -- fixed object of the kind; NULL = none
    klasa_ekran     varchar,               -- class after 'org.alrorex.'
    stampa          varchar,               -- report/templates/dokumenta/<stampa>.jrxml
    rekapitulacija  varchar,               -- function f(integer)
    knjizenje       varchar,               -- function f(integer)
    rasknjizenje    varchar                -- function f(integer)
);

CREATE TABLE subjekti (
    subjekti_id     serial PRIMARY KEY,
    subjekti_sifra  integer,
    kratak_naziv    varchar,
    mesto           varchar,
    pib             varchar,
    pdv             integer
);

CREATE TABLE objekti (
    objekti_id      serial PRIMARY KEY,
    objekti_sifra   integer,
    naziv           varchar,
    vrsta           integer,
    cenaprenos      integer,
    subjekti_id     integer                -- -> subjekti
);

CREATE TABLE referenti (
    referenti_id          serial PRIMARY KEY,
    naziv                 varchar NOT NULL,            -- the login user name
    ovlascenje_rasknjizi  varchar NOT NULL DEFAULT ''  -- 'SYS' may unpost
);

CREATE TABLE referenti_objekti (                       -- objects a referent may use
    referenti_id    integer NOT NULL,
    objekti_id      integer NOT NULL,
    PRIMARY KEY (referenti_id, objekti_id)
);

CREATE TABLE partneri (
    partneri_id     serial PRIMARY KEY,
    partneri_sifra  varchar,
    kratak_naziv    varchar,               -- upper case: searched with ~~ upper(?)
    mesto           varchar,
    pib             varchar,
    adresa          varchar,
    devizno         integer,
    vrsta           integer,
    indikatorpdv    integer
);

CREATE TABLE partneri_tekuci (                         -- partner bank accounts
    partneri_id     integer NOT NULL,
    tekuciracun     varchar NOT NULL,
    PRIMARY KEY (partneri_id, tekuciracun)
);

CREATE TABLE partneri_notes (                          -- notes on a partner
    partneri_notes_id serial PRIMARY KEY,
    partneri_id     integer NOT NULL,
    datum           date,
    beleska         varchar
);

CREATE TABLE artikli (
    artikli_id      serial PRIMARY KEY,
    sifra           varchar,
    naziv           varchar,
    jedinicamere1   varchar
);

CREATE TABLE barkod (
    barkod_id       varchar PRIMARY KEY,   -- the barcode text
    artikli_id      integer NOT NULL
);

-- ---------- documents ----------

CREATE TABLE dokumenta (
    dokumenta_id            serial PRIMARY KEY,
    subjekti_id             integer NOT NULL,
    vrstadokumenta_id       integer NOT NULL,
    objekti_id              integer NOT NULL,
    broj                    varchar NOT NULL,
    datum                   date NOT NULL,
    knjizen                 integer NOT NULL DEFAULT 0,  -- 0 unposted, 1 posted
    viseobjekata            integer NOT NULL DEFAULT 0,
    profitni_centri_id      integer NOT NULL DEFAULT 0,
    vezni_dokumenta_id      integer,                     -- linked document (invoice -> delivery)
    uradio_referent_id      integer,
    proknjizio_referent_id  integer,
    rasknjizio_referent_id  integer,
    datum_izrade            timestamp DEFAULT now(),
    datum_knjizenja         timestamp,
    datum_rasknjizenja      timestamp
);

CREATE TABLE dokumenta_isporuka (                        -- delivery header, one per document
    dokumenta_isporuka_id   serial PRIMARY KEY,
    dokumenta_id            integer NOT NULL,
    partneri_id             integer NOT NULL,
    brojdokumenta           varchar,                     -- delivery note number
    datumdokumenta          date                         -- delivery note date
);

CREATE TABLE dokumenta_isporuka_tran (                   -- delivery items
    isporuka_tran_id        serial PRIMARY KEY,
    dokumenta_id            integer NOT NULL,
    artikli_id              integer NOT NULL,
    objekti_id              integer NOT NULL,
    valuta                  integer,
    kolicina                numeric,
    cena                    numeric,
    devcena                 numeric,
    broj_porudzbine         varchar,                     -- order number
    rabat                   varchar,                     -- discount chain such as '10+5'
    id_ulaza                integer                      -- dokumenta_transakcije_id of the order line; 0 = none
);

CREATE TABLE dokumenta_opis (                            -- description, one per document
    dokumenta_opis_id       serial PRIMARY KEY,
    dokumenta_id            integer NOT NULL,
    opis                    text
);

CREATE TABLE dokumenta_transakcije (                     -- posted goods movements of every kind
    dokumenta_transakcije_id serial PRIMARY KEY,
    dokumenta_id            integer NOT NULL,
    objekti_id              integer NOT NULL,
    artikli_id              integer NOT NULL,
    kolicina                numeric NOT NULL DEFAULT 0,  -- receipts positive, deliveries negative
    cena                    numeric,
    partneri_id             integer,                     -- receipt: the partner whose order it is
    broj_porudzbine         varchar                      -- order number
);

CREATE TABLE dokumenta_rekapitulacija (                  -- last recapitulation of a document
    dokumenta_id            integer PRIMARY KEY,
    vrednost                numeric,                     -- sum of kolicina*cena
    rabat                   numeric,                     -- sum of the item discounts
    ukupno                  numeric                      -- vrednost - rabat
);

CREATE TABLE kartica_partnera (                          -- partner account card
    kartica_partnera_id     serial PRIMARY KEY,
    subjekti_id             integer NOT NULL,
    partneri_id             integer NOT NULL,
    dokumenta_id            integer,
    datum                   date,
    datum_dospeca           date,
    opis                    varchar,
    duguje                  numeric NOT NULL DEFAULT 0,
    potrazuje               numeric NOT NULL DEFAULT 0
);

CREATE TABLE print_dokumenta (                           -- print log
    print_dokumenta_id      serial PRIMARY KEY,
    dokumenta_id            integer NOT NULL,
    vreme_stampe            timestamp DEFAULT now(),
    korisnik                varchar,
    vrsta                   varchar
);

-- ---------- functions ----------

-- The number in an all-digit code (blanks around it allowed), else 0. Never raises.
CREATE FUNCTION sifra_string_to_numeric(p_sifra varchar) RETURNS numeric AS $$
BEGIN
  IF p_sifra ~ '^\s*[0-9]+\s*$' THEN
    RETURN trim(p_sifra)::numeric;
  END IF;
  RETURN 0;
END;
$$ LANGUAGE plpgsql IMMUTABLE;

-- Amount after a discount chain such as '10+5': each percentage is taken off what is left
-- by the previous one (100 with '10+5' gives 85.5). Empty or malformed parts count as 0.
CREATE FUNCTION rabat_lanac(p_iznos numeric, p_rabat varchar) RETURNS numeric AS $$
DECLARE
  deo   text;
  iznos numeric := coalesce(p_iznos, 0);
BEGIN
  IF p_rabat IS NULL THEN
    RETURN iznos;
  END IF;
  FOREACH deo IN ARRAY string_to_array(p_rabat, '+') LOOP
    deo := trim(deo);
    IF deo ~ '^([0-9]+(\.[0-9]*)?|\.[0-9]+)$' THEN
      iznos := iznos * (1 - deo::numeric / 100);
    END IF;
  END LOOP;
  RETURN iznos;
END;
$$ LANGUAGE plpgsql IMMUTABLE;

-- Recapitulation of a delivery: value, discount and total into dokumenta_rekapitulacija.
CREATE FUNCTION isporuka_rekapitulacija(p_dokument integer) RETURNS void AS $$
BEGIN
  DELETE FROM dokumenta_rekapitulacija WHERE dokumenta_id = p_dokument;
  INSERT INTO dokumenta_rekapitulacija (dokumenta_id, vrednost, rabat, ukupno)
  SELECT p_dokument, round(a.vrednost, 2), round(a.vrednost - a.ukupno, 2), round(a.ukupno, 2)
    FROM (SELECT coalesce(sum(coalesce(kolicina, 0) * coalesce(cena, 0)), 0) AS vrednost,
                 coalesce(sum(rabat_lanac(coalesce(kolicina, 0) * coalesce(cena, 0), rabat)), 0) AS ukupno
            FROM dokumenta_isporuka_tran
           WHERE dokumenta_id = p_dokument) a;
END;
$$ LANGUAGE plpgsql;

-- Posting a delivery: its items become negative movements with the header's partner.
CREATE FUNCTION isporuka_knjizenje(p_dokument integer) RETURNS void AS $$
BEGIN
  DELETE FROM dokumenta_transakcije WHERE dokumenta_id = p_dokument;
  INSERT INTO dokumenta_transakcije (dokumenta_id, objekti_id, artikli_id, kolicina, cena,
                                     partneri_id, broj_porudzbine)
  SELECT t.dokumenta_id, t.objekti_id, t.artikli_id, -coalesce(t.kolicina, 0), t.cena,
         (SELECT i.partneri_id FROM dokumenta_isporuka i
           WHERE i.dokumenta_id = p_dokument ORDER BY i.dokumenta_isporuka_id LIMIT 1),
         t.broj_porudzbine
    FROM dokumenta_isporuka_tran t
   WHERE t.dokumenta_id = p_dokument
   ORDER BY t.isporuka_tran_id;
  UPDATE dokumenta SET knjizen = 1 WHERE dokumenta_id = p_dokument;
END;
$$ LANGUAGE plpgsql;

-- Unposting a delivery: its movements are removed.
CREATE FUNCTION isporuka_rasknjizenje(p_dokument integer) RETURNS void AS $$
BEGIN
  DELETE FROM dokumenta_transakcije WHERE dokumenta_id = p_dokument;
  UPDATE dokumenta SET knjizen = 0 WHERE dokumenta_id = p_dokument;
END;
$$ LANGUAGE plpgsql;

-- Deletes a whole unposted delivery (header screen).
CREATE FUNCTION isporuka_brisi(p_dokument integer) RETURNS void AS $$
BEGIN
  IF EXISTS (SELECT 1 FROM dokumenta WHERE dokumenta_id = p_dokument AND knjizen <> 0) THEN
    RAISE EXCEPTION 'Dokument % je knjizen i ne brise se', p_dokument;
  END IF;
  DELETE FROM dokumenta_isporuka_tran WHERE dokumenta_id = p_dokument;
  DELETE FROM dokumenta_isporuka WHERE dokumenta_id = p_dokument;
  DELETE FROM dokumenta_opis WHERE dokumenta_id = p_dokument;
  DELETE FROM dokumenta_rekapitulacija WHERE dokumenta_id = p_dokument;
  DELETE FROM print_dokumenta WHERE dokumenta_id = p_dokument;
  DELETE FROM dokumenta WHERE dokumenta_id = p_dokument;
END;
$$ LANGUAGE plpgsql;

-- Deletes a whole unposted delivery (overview grid): the same work.
CREATE FUNCTION dok_isporuka_brisi(p_dokument integer) RETURNS void AS $$
BEGIN
  PERFORM isporuka_brisi(p_dokument);
END;
$$ LANGUAGE plpgsql;

-- Invoice from a delivery: a document of kind p_vd (same subject and object, next number,
-- linked to the delivery), its debit on the partner's card, then the delivery is posted.
-- Amount = delivered value less rabat % and then kasa %, or less (rabat + kasa) % when
-- p_kasa_je_rabat = 1. Due date = p_datum + p_valuta days. NULL arguments count as 0.
-- Returns the invoice's dokumenta_id.
CREATE FUNCTION isporuka_racun(p_dokument integer, p_datum date, p_valuta numeric,
                               p_rabat numeric, p_kasa numeric, p_vd integer,
                               p_kasa_je_rabat integer, p_referent integer) RETURNS integer AS $$
DECLARE
  isp      dokumenta%ROWTYPE;
  partner  integer;
  vrednost numeric;
  iznos    numeric;
  v_rabat  numeric := coalesce(p_rabat, 0);
  v_kasa   numeric := coalesce(p_kasa, 0);
  novi_broj varchar;
  racun_id integer;
BEGIN
  SELECT * INTO isp FROM dokumenta WHERE dokumenta_id = p_dokument;
  IF NOT FOUND THEN
    RAISE EXCEPTION 'Ne postoji dokument %', p_dokument;
  END IF;
  IF isp.knjizen <> 0 THEN
    RAISE EXCEPTION 'Za dokument % je uradjen racun', p_dokument;
  END IF;
  SELECT partneri_id INTO partner FROM dokumenta_isporuka
   WHERE dokumenta_id = p_dokument ORDER BY dokumenta_isporuka_id LIMIT 1;
  IF coalesce(partner, 0) = 0 THEN
    RAISE EXCEPTION 'Isporuka % nema partnera', p_dokument;
  END IF;

  SELECT coalesce(sum(rabat_lanac(coalesce(kolicina, 0) * coalesce(cena, 0), rabat)), 0)
    INTO vrednost
    FROM dokumenta_isporuka_tran WHERE dokumenta_id = p_dokument;
  IF coalesce(p_kasa_je_rabat, 0) = 1 THEN
    iznos := vrednost * (1 - (v_rabat + v_kasa) / 100);
  ELSE
    iznos := vrednost * (1 - v_rabat / 100) * (1 - v_kasa / 100);
  END IF;
  iznos := round(iznos, 2);

  SELECT (coalesce(max(sifra_string_to_numeric(broj)), 0) + 1)::text INTO novi_broj
    FROM dokumenta WHERE subjekti_id = isp.subjekti_id AND vrstadokumenta_id = p_vd;
  INSERT INTO dokumenta (subjekti_id, vrstadokumenta_id, objekti_id, broj, datum, knjizen,
                         vezni_dokumenta_id, uradio_referent_id, proknjizio_referent_id, datum_knjizenja)
  VALUES (isp.subjekti_id, p_vd, isp.objekti_id, novi_broj, p_datum, 1,
          p_dokument, coalesce(p_referent, 0), coalesce(p_referent, 0), now())
  RETURNING dokumenta_id INTO racun_id;

  INSERT INTO kartica_partnera (subjekti_id, partneri_id, dokumenta_id, datum, datum_dospeca,
                                opis, duguje, potrazuje)
  VALUES (isp.subjekti_id, partner, racun_id, p_datum,
          p_datum + round(coalesce(p_valuta, 0))::integer,
          'Racun ' || novi_broj || ' po isporuci ' || isp.broj, iznos, 0);

  PERFORM isporuka_rekapitulacija(p_dokument);
  PERFORM isporuka_knjizenje(p_dokument);
  UPDATE dokumenta SET proknjizio_referent_id = coalesce(p_referent, 0), datum_knjizenja = now()
   WHERE dokumenta_id = p_dokument;
  RETURN racun_id;
END;
$$ LANGUAGE plpgsql;

-- Open order lines of a partner on an object up to a date: receipt movements carrying the
-- partner whose quantity, less what delivery items already took on them (id_ulaza), is above 0.
-- The fourth argument is passed as 1 by the program and not used.
CREATE FUNCTION lager_partner_isporuka_porudzbina(p_objekt integer, p_partner integer,
                                                  p_datum date, p_vrsta integer)
RETURNS TABLE (id_ulaza integer, artikli_id integer, sifra_artikla varchar,
               naziv_artikla varchar, jmer_artikla varchar, broj_ulaza varchar,
               broj_dokumenta_ulaza varchar, zaliha numeric) AS $$
  SELECT dt.dokumenta_transakcije_id, dt.artikli_id, a.sifra, a.naziv, a.jedinicamere1,
         d.broj, dt.broj_porudzbine,
         dt.kolicina - coalesce((SELECT sum(t.kolicina) FROM dokumenta_isporuka_tran t
                                  WHERE t.id_ulaza = dt.dokumenta_transakcije_id), 0)
    FROM dokumenta_transakcije dt
    JOIN dokumenta d ON d.dokumenta_id = dt.dokumenta_id
    JOIN vrstadokumenta v ON v.vrstadokumenta_id = d.vrstadokumenta_id
    JOIN tip_dokumenta tp ON tp.tip_dokumenta = v.tip_dokumenta
    JOIN artikli a ON a.artikli_id = dt.artikli_id
   WHERE tp.vrsta = 1
     AND dt.objekti_id = p_objekt
     AND dt.partneri_id = p_partner
     AND d.datum <= p_datum
     AND dt.kolicina - coalesce((SELECT sum(t.kolicina) FROM dokumenta_isporuka_tran t
                                  WHERE t.id_ulaza = dt.dokumenta_transakcije_id), 0) > 0
   ORDER BY a.sifra, d.datum, dt.dokumenta_transakcije_id;
$$ LANGUAGE sql STABLE;

-- ---------- reference rows ----------

INSERT INTO subjekti (subjekti_id, subjekti_sifra, kratak_naziv, mesto, pib, pdv)
VALUES (1, 1, 'TRGOVINA DOO', 'Beograd', '100200300', 1);

INSERT INTO objekti (objekti_id, objekti_sifra, naziv, vrsta, cenaprenos, subjekti_id) VALUES
  (1, 1, 'Magacin centralni', 1, 0, 1),
  (2, 2, 'Magacin Novi Sad', 1, 0, 1),
  (3, 3, 'Prodavnica', 2, 0, 1);

INSERT INTO tip_dokumenta (tip_dokumenta, vrsta) VALUES (1, 1), (2, 2), (3, 3);

INSERT INTO vrstadokumenta (vrstadokumenta_id, naziv, status, tip_dokumenta, objekti_id,
                            klasa_ekran, stampa, rekapitulacija, knjizenje, rasknjizenje) VALUES
  (10, 'Prijemnica', 'U', 1, NULL, NULL, NULL, NULL, NULL, NULL),
  (20, 'Isporuka po porudzbini', 'P', 2, NULL, 'isporuke.isporuka.IsporukaFrame', 'Isporuka',
       'isporuka_rekapitulacija', 'isporuka_knjizenje', 'isporuka_rasknjizenje'),
  (21, 'Isporuka', 'D', 2, NULL, 'isporuke.isporuka.IsporukaFrame', 'Isporuka',
       'isporuka_rekapitulacija', 'isporuka_knjizenje', 'isporuka_rasknjizenje'),
  (30, 'Racun', 'R', 3, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO referenti (referenti_id, naziv, ovlascenje_rasknjizi) VALUES (1, 'isporuke', 'SYS');
INSERT INTO referenti_objekti (referenti_id, objekti_id) VALUES (1, 1), (1, 2);

INSERT INTO nadzor (grupa, promenljiva, vrednost, datum) VALUES
  ('SYSTEM', 'ENT_SIF', 1, NULL),
  ('SYSTEM', 'STAM_MASA', 0, NULL),
  ('SYSTEM', 'VSTDOK', 1, NULL),
  ('SYSTEM', 'VISE_STAM', 1, NULL),
  ('SYSTEM', 'VISE_KNIZ', 1, NULL),
  ('SYSTEM', 'VISE_RASKN', 1, NULL),
  ('SYSTEM', 'KNJ_OD', NULL, DATE '2026-01-01'),
  ('SYSTEM', 'KNJ_DO', NULL, DATE '2027-12-31');

SELECT setval('subjekti_subjekti_id_seq', (SELECT max(subjekti_id) FROM subjekti));
SELECT setval('objekti_objekti_id_seq', (SELECT max(objekti_id) FROM objekti));
SELECT setval('referenti_referenti_id_seq', (SELECT max(referenti_id) FROM referenti));
